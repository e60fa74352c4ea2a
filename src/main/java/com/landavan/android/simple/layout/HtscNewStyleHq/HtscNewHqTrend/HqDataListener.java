/*
 * Passes chart events from KLineEventListener back to the owning HqTrendLayout. The two quote
 * callbacks store the quote on the owner and then post a Runnable to the current activity's UI
 * thread, which does the view work. The other callbacks call owner methods directly on whatever
 * thread invokes them.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.base.QuoteData;
import com.landavan.android.simple.layout.HtscNewStyleHq.ChartLayout;
import com.landavan.android.simple.layout.HtscNewStyleHq.KLineEventListener;
import com.landavan.android.simple.tool.Logger;

class HqDataListener implements KLineEventListener {
    final HqTrendLayout owner;
    HqDataListener(HqTrendLayout owner) { this.owner = owner; }

    @Override
    public void setTitle(String title) {
    }

    @Override
    public void setStock(QuoteData stock) {
        // A null quote is only logged and leaves the owner's quoteData unchanged.
        if (stock != null) {
            Logger.info(HqTrendLayout.TAG, "refreshHqData code = " + stock.getCode()
                    + " localType = " + stock.getMarketType());
            // quoteData is replaced on the calling thread, before the posted task runs, so owner
            // code reading it sees the new quote before the view is updated.
            owner.quoteData = stock;
            // setStock posts the full update (TrendStockUpdateTask). updateStock below posts only
            // the lighter TrendBuy1UpdateTask.
            AppController.currentActivity.runOnUiThread(
                    new TrendStockUpdateTask(this, stock));
        } else {
            Logger.warn(HqTrendLayout.TAG, "refreshHqData but stockData is null");
        }
    }

    @Override
    public void updateStock(QuoteData stock) {
        if (stock != null) {
            Logger.info(HqTrendLayout.TAG, "setNotbiaodi buy1 = "
                    + stock.getBuy1Price());
            owner.quoteData = stock;
            AppController.currentActivity.runOnUiThread(
                    new TrendBuy1UpdateTask(this, stock));
        } else {
            Logger.warn(HqTrendLayout.TAG, "refreshHqData but stockData is null");
        }
    }

    @Override
    public void setStockWithOptions(QuoteData stock, ChartLayout kline, int xRangeType, int klineEndTime, String title) {
        owner.refreshTechTrendData(stock, kline, xRangeType, klineEndTime, title);
    }

    @Override
    public void refresh() {
        owner.stopTechTrendRefresh();
    }

    @Override
    public void onClose() {
        // Closing picks below mode 4 for a level-2 owner and mode 3 otherwise.
        int k = owner.isLevel2 ? 4 : 3;
        owner.setBellowMode(true, k);
    }
    @Override
    public void setPeriod(int period) {
        owner.switchPage(period);
    }

    @Override
    public void load() {
        owner.openLandscape();
    }
}
