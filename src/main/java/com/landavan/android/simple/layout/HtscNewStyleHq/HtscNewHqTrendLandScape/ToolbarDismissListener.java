/*
 * When a toolbar popup reports dismissal, dismisses the toolbar's current popupWindow, if there is
 * one.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrendLandScape;

import android.widget.PopupWindow;

class ToolbarDismissListener implements PopupWindow.OnDismissListener {
	final HtscNewHqLandToolbar toolbar;

	ToolbarDismissListener(HtscNewHqLandToolbar landToolbar) {
		toolbar = landToolbar;
	}

	@Override
	public void onDismiss() {
		if (toolbar.popupWindow != null)
			toolbar.popupWindow.dismiss();
	}
}
