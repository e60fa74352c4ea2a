/*
 * Clears the host layout's techCyclePopup field whenever the popup it listens to is dismissed, so
 * the host drops its reference.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrendLandScape;

import android.widget.PopupWindow;

class DismissListener implements PopupWindow.OnDismissListener {
	final TrendLandscapeLayout host;

	DismissListener(TrendLandscapeLayout host) {
		this.host = host;
	}

	@Override
	public void onDismiss() {
		this.host.techCyclePopup = null;
	}
}
