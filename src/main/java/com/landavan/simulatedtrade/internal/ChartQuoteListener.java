/*
 * Relays quote-widget events to the trade view's handler as messages, so that the UI work runs on
 * the handler's thread: level info goes as 563 and a clicked price text goes as 564.
 */
package com.landavan.simulatedtrade.internal;

import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.hqlevel2.widget.LevelInfo;
import com.landavan.hqlevel2.widget.LevelListener;

class ChartQuoteListener implements LevelListener {

	final JyBuyOrSellView tradeView;

	ChartQuoteListener(JyBuyOrSellView view) {
		tradeView = view;
	}

	@Override
	public void onLevelInfo(LevelInfo levelinfo) {
		tradeView.handler.sendMessage(tradeView.handler.obtainMessage(563, levelinfo));
	}

	@Override
	public void onTextClicked(String s) {
		float f = QuoteUtils.parseFloatOrDefault(s);
		// Only text that parses to a value above zero is forwarded; a result of zero or less is
		// dropped.
		if (f > 0.0F) {
			tradeView.handler.sendMessage(tradeView.handler.obtainMessage(564, s));
		}
	}
}
