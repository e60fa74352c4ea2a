/*
 * Touch interceptor for toolbar popups: a touch outside the popup dismisses it and is consumed,
 * and every other touch passes on because the method returns false.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrendLandScape;

import android.view.MotionEvent;
import android.view.View;

class ToolbarTouchListener implements View.OnTouchListener {
	final HtscNewHqLandToolbar toolbar;

	ToolbarTouchListener(HtscNewHqLandToolbar landToolbar) {
		toolbar = landToolbar;
	}

	@Override
	public boolean onTouch(View v, MotionEvent evt) {
		if (evt.getAction() == MotionEvent.ACTION_OUTSIDE) {
			toolbar.popupWindow.dismiss();
			return true;
		}

		return false;
	}
}
