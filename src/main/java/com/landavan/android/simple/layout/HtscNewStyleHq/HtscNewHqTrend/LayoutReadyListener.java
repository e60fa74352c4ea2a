/*
 * On the first global layout, records the screen bounds of the blank drop area and splits the
 * content width into three column starts for highlightCell.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend;

import android.view.ViewTreeObserver;

import com.landavan.android.simple.tool.Logger;

class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final HqIndexEditLayout owner;

	LayoutReadyListener(HqIndexEditLayout owner) {
		this.owner = owner;
	}

	@Override
	public void onGlobalLayout() {
		if (owner.firstLayout) {
			Logger.debug("HtscNewHqBianjiZhishuLayout", "加载完成");
			owner.blankLayout.getLocationOnScreen(owner.screenLocation);
			// Integer division, so a width of 1080 gives 360, and for 1081 the third column runs
			// from 720 to 1081.
			int width = owner.getContentWidth() / 3;
			owner.column1Start = 0;
			owner.column2Start = width;
			owner.column3Start = 2 * width;
			owner.gridRight = owner.getContentWidth();
			owner.gridTop = owner.screenLocation[1];
			owner.gridBottom = owner.screenLocation[1] + owner.blankLayout.getHeight();

			// Clearing the flag keeps the first measured values through later layouts.
			owner.firstLayout = false;
		}
	}
}
