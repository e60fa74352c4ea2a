/*
 * Relays the lower chart's events to the owning trend page. A picked point locks the crosshair
 * there and shows that point's quote in the top chart; refresh restores the top chart and unlocks
 * the crosshair. Titles go to formatDate and stocks to QuoteUpdateTask, both on the UI thread. The
 * other callbacks do nothing.
 */
package com.landavan.android.simple.layout;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.base.QuoteData;
import com.landavan.android.simple.layout.HtscNewStyleHq.ChartLayout;
import com.landavan.android.simple.layout.HtscNewStyleHq.KLineEventListener;
import com.landavan.android.simple.tool.Logger;

class HqTrendListener implements KLineEventListener {
    final HqHeaderTrendView owner;

    HqTrendListener(HqHeaderTrendView owner) {
        this.owner = owner;
    }

    @Override
    public void updateStock(QuoteData stock) {
    }

    @Override
    public void setStockWithOptions(final QuoteData quote, final ChartLayout options, final int crossX,
                                    final int crossY, final String viewInfo) {
        Logger.debug("cx", "refresh" + quote.getName() + "    " + quote.getTime());
        // Without a top chart nothing is drawn, so both crosshair handlers return early.
        if (owner.trendChart == null) {
            return;
        }
        owner.trendChart.setStock(quote, 10);
        owner.crosshairView.setCrossPoint(crossX, crossY);
        // The lock holds until refresh releases it.
        owner.crosshairView.setLocked(true);
        owner.crosshairView.setLabel(viewInfo);
        owner.crosshairView.updateMainLabel(quote.getPriceText(), crossX);
        int textHeight = owner.globals.dpToPixels(2);
        // The label sits 2dp above the cross point. Example: crossY 10, textHeight 6 gives labelY
        // 4. If the chart top is 20, the label moves to lineHeight + 10 + 6 instead.
        int labelY = crossY - textHeight;
        // 标签超出顶部时改放到十字线下方
        if (labelY < owner.hqTrend.topRect.top) {
            labelY = owner.globals.getRowHeight() + crossY + textHeight;
        }
        owner.crosshairView.setLabelY(labelY);
        owner.crosshairView.invalidate();
    }

    @Override
    public void refresh() {
        if (owner.trendChart == null) {
            return;
        }
        owner.trendChart.resumeStock();
        owner.crosshairView.setLocked(false);
        // The main label is reset to empty text at x 0.
        owner.crosshairView.updateMainLabel("", 0);
        owner.crosshairView.invalidate();
    }

    @Override
    public void setPeriod(int period) {
    }

    @Override
    public void load() {
    }

    @Override
    public void setTitle(final String title) {
        // The chart calls this from its data thread, so the title is set on the UI thread, as
        // setStock does.
        AppController.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                owner.formatDate(title);
            }
        });
    }

    @Override
    public void onClose() {
    }

    @Override
    public void setStock(final QuoteData stock) {
        // A null stock is dropped rather than posted.
        if (stock == null) {
            return;
        }
        // The update runs on the UI thread through QuoteUpdateTask, which fills the top chart and
        // header.
        AppController.currentActivity.runOnUiThread(new QuoteUpdateTask(this, stock));
    }
}
