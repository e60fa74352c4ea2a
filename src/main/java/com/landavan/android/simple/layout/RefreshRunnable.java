package com.landavan.android.simple.layout;

/**
 * Refreshes the trend tab.
 */
class RefreshRunnable implements Runnable {
    final TradeOrderView panel;

    RefreshRunnable(TradeOrderView tradeOrderView) {
        this.panel = tradeOrderView;
    }

    @Override
    public void run() {
        // Runs only when the order book, the chart page and the pager all exist.
        if (panel.levelTwoWidget != null && panel.priceEditPage != null
                && panel.viewPager != null) {
            panel.refreshActiveTab();
        }
    }
}
