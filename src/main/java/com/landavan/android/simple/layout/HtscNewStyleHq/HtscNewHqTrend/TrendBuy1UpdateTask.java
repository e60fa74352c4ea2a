/*
 * UI-thread Runnable posted by HqDataListener.updateStock. It applies the quote through
 * updateNotBiaodi, ignores that method's boolean result, and then refreshes the title.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend;

import com.landavan.android.simple.base.QuoteData;

class TrendBuy1UpdateTask implements Runnable {
    final HqDataListener owner;
    private final QuoteData stockData;
    TrendBuy1UpdateTask(HqDataListener owner, QuoteData stockData) { this.owner = owner; this.stockData = stockData; }
    @Override public void run() {
        owner.owner.updateNotBiaodi(stockData);
        owner.owner.updateTitle();
    }
}
