/*
 * Tapping the middle title switches to the watchlist tab (index 1), showing its one-time tip
 * before the pager moves. Visibility 0 and 8 are View.VISIBLE and View.GONE, and repeat taps are
 * ignored.
 */
package com.landavan.android.simple.layout.hkstocktong;

import android.view.View;

class MiddleTabClickListener implements View.OnClickListener {
	final HqStockTabLayout owner;

	MiddleTabClickListener(HqStockTabLayout layout) {
		this.owner = layout;
	}

	public void onClick(View v) {
		if (owner.currentIndex == 1) {
			return;
		}

		owner.currentIndex = 1;
		owner.setTabStyle(owner.currentIndex);
		owner.showTipForTab(owner.currentIndex);
		owner.isKeyAllowed(owner.currentIndex);
		owner.searchIcon.setVisibility(0);
		
		owner.rightTitleView.setVisibility(8);
		owner.tracker.onEvent("click", "hangqing.zxg", "行情.自选股", "zxg", "自选股");
		return;
	}
}
