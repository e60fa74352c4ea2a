/*
 * Moves input focus from the price field to the count field, first making the count field
 * focusable, but only when the host has a non-empty stock code.
 */
package com.landavan.android.simple.layout;

import com.landavan.android.simple.app.QuoteUtils;

class FocusRunnable implements Runnable {
	final TradeOrderView host;

	FocusRunnable(final TradeOrderView host) {
		this.host = host;
	}

	@Override
	public void run() {
		if (!QuoteUtils.isEmptyString(host.stockCode)) {
			host.priceEdit.clearFocus();
			host.countEdit.setFocusable(true);
			host.countEdit.setFocusableInTouchMode(true);
			host.countEdit.requestFocus();
		}
	}
}
