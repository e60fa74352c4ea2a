/*
 * Hides the price popup once more than one second has passed since lastCalcTime; otherwise it asks
 * the view to schedule another delayed popup update.
 */
package com.landavan.android.simple.layout;

import android.view.View;

/*  package */class HideViewRunnable implements Runnable {
	final TradeOrderView view;

	HideViewRunnable(final TradeOrderView view) {
		this.view = view;
	}

	@Override
	public void run() {
		if (view.popupPriceLayout != null) {
			if ((System.currentTimeMillis() - view.lastCalcTime) > 1000) {
				view.popupPriceLayout.setVisibility(View.GONE);
			} else {
				view.delayPopupUpdate();
			}
		}

	}
}
