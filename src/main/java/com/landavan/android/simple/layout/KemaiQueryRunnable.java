/*
 * Shows the host's maxCountText, trimmed by trimDecimals with 2, in the count label tagged
 * "getkemaibyacount". It falls back to "--" when the trimmed text is empty.
 */
package com.landavan.android.simple.layout;

import com.landavan.android.simple.app.QuoteUtils;

class KemaiQueryRunnable implements Runnable {
	final TradeOrderView host;

	KemaiQueryRunnable(final TradeOrderView host) {
		this.host = host;
	}

	@Override
	public void run() {
		String maximumBuyAmountString = "--";
		if (!QuoteUtils.isEmptyString(host.trimDecimals(host.maxCountText, 2))) {
			maximumBuyAmountString = host.trimDecimals(host.maxCountText, 2);
		}
		host.setCountLabelText(maximumBuyAmountString, "getkemaibyacount");
	}
}
