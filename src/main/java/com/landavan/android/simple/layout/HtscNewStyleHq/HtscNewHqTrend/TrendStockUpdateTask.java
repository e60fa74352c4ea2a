/*
 * UI-thread Runnable posted by HqDataListener.setStock. When updateNotBiaodi returns true, only
 * the depth panel is refreshed; otherwise the quote goes through onQuoteUpdate and then
 * changeQuote. The title is updated in both cases.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend;

import com.landavan.android.simple.base.QuoteData;

class TrendStockUpdateTask implements Runnable {
    final HqDataListener owner;
    private final QuoteData stockData;
    TrendStockUpdateTask(HqDataListener owner, QuoteData stockData) { this.owner = owner; this.stockData = stockData; }
    @Override public void run() {
        if (owner.owner.updateNotBiaodi(stockData))
            owner.owner.refreshBellowPankou();
        else {
            owner.owner.onQuoteUpdate(stockData);
            owner.owner.changeQuote(stockData);
        }
        owner.owner.updateTitle();
    }
}
