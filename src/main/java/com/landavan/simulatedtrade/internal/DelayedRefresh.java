/*
 * Runnable that reloads the trade setting view with the popup rect and stock code, only when both
 * that view and the chart view exist.
 */
package com.landavan.simulatedtrade.internal;

class DelayedRefresh implements Runnable {
    final JyBuyOrSellView outer;

    DelayedRefresh(JyBuyOrSellView outer) { this.outer = outer; }

    @Override
    public void run() {
        if (outer.tradeSettingView != null && outer.chartView != null)
            outer.tradeSettingView.onPageLoaded(outer.popupRect, outer.stockCode);
    }
}
