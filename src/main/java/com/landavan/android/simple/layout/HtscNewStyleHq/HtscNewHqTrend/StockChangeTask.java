package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend;

/**
 * Posted by HqTrendLayout.changeStock on the UI thread: rebuilds the page for the newly set
 * stock, after changeStock has dropped the old views.
 */
class StockChangeTask implements Runnable {
    final HqTrendLayout owner;

    StockChangeTask(HqTrendLayout layout) {
        owner = layout;
    }

    @Override
    public void run() {
        owner.onShow();
    }
}
