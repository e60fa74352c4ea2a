/*
 * Posted to the UI thread by UrlDealListener: calls onEnd() on the owner's panel, then puts the
 * map's "stockcode" value into its stock code field.
 */
package com.landavan.android.simple.layout;

import java.util.Map;

class StockCodeRunnable implements Runnable {
    final UrlDealListener owner;
    private final Map params;

    StockCodeRunnable(UrlDealListener urldeallistener, Map map) {
        this.owner = urldeallistener;
        this.params = map;
    }

    @Override
    public void run() {
        owner.panel.onEnd();
        owner.panel.setStockCodeWidgetText((String) params.get("stockcode"));
    }
}
