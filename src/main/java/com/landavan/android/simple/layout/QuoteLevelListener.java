package com.landavan.android.simple.layout;

import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.hqlevel2.widget.LevelInfo;
import com.landavan.hqlevel2.widget.LevelListener;

/**
 * Forwards the order book widget's events on the margin order form to its UI handler: quote
 * values as message 562, a tapped price as message 563 (TradeMessageHandler2).
 */
class QuoteLevelListener implements LevelListener {
	final TradeFundBase owner;

	QuoteLevelListener(TradeFundBase owner) {
		this.owner = owner;
	}

	@Override
	public void onTextClicked(String result) {
		// Only prices that parse above zero are forwarded.
		if (QuoteUtils.parseFloatOrDefault(result) > 0f) {
			owner.uiHandler.sendMessage(owner.uiHandler.obtainMessage(563, result));
		}
	}

	@Override
	public void onLevelInfo(LevelInfo levelInfo) {
		owner.uiHandler.sendMessage(owner.uiHandler.obtainMessage(562, levelInfo));
	}
}
