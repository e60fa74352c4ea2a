/*
 * Turns order book widget events into messages for panel.messageHandler: a clicked text becomes
 * what 564 with the text as obj, and level info becomes what 563 with the LevelInfo as obj.
 */
package com.landavan.android.simple.layout;

import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.hqlevel2.widget.LevelInfo;
import com.landavan.hqlevel2.widget.LevelListener;

class QuoteUpdateListener implements LevelListener {
    final TradeOrderView panel;

    QuoteUpdateListener(TradeOrderView tradeOrderView) {
        this.panel = tradeOrderView;
    }

    @Override
    public void onTextClicked(String result) {
        // Text that does not parse to a value above zero is not forwarded.
        if (QuoteUtils.parseFloatOrDefault(result) > 0f) {
            panel.messageHandler.sendMessage(panel.handler.obtainMessage(564, result));
        }

    }

    @Override
    public void onLevelInfo(LevelInfo levelinfo) {
        panel.messageHandler.sendMessage(panel.handler.obtainMessage(563, levelinfo));
    }
}
