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
        // Runs only when the selector, the updater and the pager all exist.
        if (panel.stockSelector != null && panel.quoteUpdater != null
                && panel.viewPager != null) {
            panel.refreshActiveTab();
        }
    }
}
