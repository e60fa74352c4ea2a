/*
 * Applies a quote from the lower chart on the UI thread: it queues the quote as the top chart's
 * pending stock when that chart exists, then refreshes the page header from it.
 */
package com.landavan.android.simple.layout;

import com.landavan.android.simple.base.QuoteData;

class QuoteUpdateTask implements Runnable {
    private final HqTrendListener listener;
    private final QuoteData quote;

    QuoteUpdateTask(HqTrendListener listener, QuoteData quote) {
        this.listener = listener;
        this.quote = quote;
    }

    @Override
    public void run() {
        if (listener.owner.trendChart != null) {
            listener.owner.trendChart.setPendingStock(quote);
        }
        listener.owner.updateHeader(quote);
    }
}
