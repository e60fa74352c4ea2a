/*
 * Shows formatAmount(maxQuantity, 2) in the count text, or "--" when that result is empty.
 * formatAmount is called twice, once for the test and once for display.
 */
package com.landavan.simulatedtrade.internal;

import com.landavan.android.simple.app.QuoteUtils;

class MaxCountUpdateTask implements Runnable {

	final MaxCountCallback callback;

	MaxCountUpdateTask(MaxCountCallback maxcountcallback) {
		callback = maxcountcallback;
	}

	@Override
	public void run() {
		callback.tradeView.setCountText(
				QuoteUtils.isEmptyString(callback.tradeView.formatAmount(callback.tradeView.maxQuantity, 2)) ? "--"
						: callback.tradeView.formatAmount(callback.tradeView.maxQuantity, 2), "getkemaibyacount");
	}
}
