/*
 * Touch listener that returns false for every event, so it never consumes a touch and the view's
 * normal touch handling still runs.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrendLandScape;

import android.view.MotionEvent;
import android.view.View;

class PassThroughTouchListener implements View.OnTouchListener {
	PassThroughTouchListener(TrendLandscapeLayout layout) {
		owner = layout;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		return false;
	}

	final TrendLandscapeLayout owner;
}
