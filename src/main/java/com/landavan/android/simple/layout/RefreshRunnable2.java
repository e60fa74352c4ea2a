/*
 * Writes the default count into both count labels, then reconciles the entrust mode. If there is a
 * market code but no modes, it loads them. If modes are loaded but the selected mode's second
 * column differs from servicePid, it resets to mode 0, reloads, and clears entrustPickPending.
 */
package com.landavan.android.simple.layout;

import com.landavan.android.simple.app.QuoteUtils;

/*  package */class RefreshRunnable2 implements Runnable {
	final TradeOrderView view;

	RefreshRunnable2(final TradeOrderView view, final String servicePid) {
		this.view = view;
		this.servicePid = servicePid;
	}

	private final String servicePid;

	@Override
	public void run() {
		if (view.countDefaultLabel != null) {
			view.countDefaultLabel.setText(view.defaultCount + "");
		}
		if (view.countDisplayLabel != null) {
			view.countDisplayLabel.setText(view.defaultCount + "");
		}

		if (!QuoteUtils.isEmptyString(view.marketCode) && view.entrustModes == null) {
			view.refreshEntrustMode(view.marketCode);
		} else if (view.entrustModes != null) {
			if (!servicePid.equals(view.entrustModes[view.entrustModeIndex][1])) {
				view.entrustModeIndex = 0;
				view.refreshEntrustMode(view.marketCode);
				view.entrustPickPending = false;
			}
		}
	}
}
