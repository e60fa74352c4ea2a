/*
 * Touch listener that returns true for every event, so the view it is set on consumes all touches
 * and its own touch handling never sees them.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrendLandScape;

import android.view.MotionEvent;
import android.view.View;

class ConsumeTouchListener implements View.OnTouchListener {
	ConsumeTouchListener(TrendLandscapeLayout layout) {
		owner = layout;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		return true;
	}

	final TrendLandscapeLayout owner;
}
