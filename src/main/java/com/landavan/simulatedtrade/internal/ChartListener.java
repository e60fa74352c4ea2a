/*
 * Mirrors cursor events from a K-line chart onto the trade view's chart. setStockWithOptions locks
 * the chart, places the cross point, the time label and the value label, and positions the label
 * vertically. refresh unlocks the chart and clears the main label. The remaining callbacks are
 * empty, so those events have no effect here.
 */
package com.landavan.simulatedtrade.internal;

import com.landavan.android.simple.base.QuoteData;
import com.landavan.android.simple.layout.HtscNewStyleHq.ChartLayout;
import com.landavan.android.simple.layout.HtscNewStyleHq.KLineEventListener;

class ChartListener implements KLineEventListener {

	final JyBuyOrSellView tradeView;

	ChartListener(JyBuyOrSellView view) {
		tradeView = view;
	}

	@Override
	public void setStock(QuoteData sd) {
	}

	@Override
	public void setStockWithOptions(QuoteData sd, ChartLayout cursorInfo, int index, int cursorY, String timeStr) {
		tradeView.chartView.setCrossPoint(index, cursorY);
		// The chart is locked while the cursor is active; refresh is what unlocks it again.
		tradeView.chartView.setLocked(true);
		tradeView.chartView.setLabel(timeStr);
		tradeView.chartView.updateMainLabel(sd.getValueText(), index);
		int i = tradeView.appConfig.dpToPixels(2);
		// The label goes 2 dp above the cursor, or below it by a character height plus 2 dp when
		// that passes the chart top: cursorY 10, i 4, top 8 gives charHeight + 14.
		int j = cursorY - i;
		if (j < tradeView.tradeSettingView.page.top) {
			j = tradeView.appConfig.getCharHeight() + cursorY + i;
		}
		// This stops ancestors from intercepting the current gesture, so dragging the cursor is
		// not taken over by the pager's horizontal swipe.
		tradeView.getParent().requestDisallowInterceptTouchEvent(true);
		tradeView.chartView.setLabelY(j);
		tradeView.chartView.invalidate();
	}

	@Override
	public void updateStock(QuoteData sd) {
	}

	@Override
	public void refresh() {
		// The chart view may be absent, so this clearing step is skipped in that case.
		if (tradeView.chartView != null) {
			tradeView.chartView.setLocked(false);
			tradeView.chartView.updateMainLabel("", 0);
			tradeView.chartView.invalidate();
		}
	}

	@Override
	public void setPeriod(int period) {
	}

	@Override
	public void load() {
	}

	@Override
	public void setTitle(String title) {
	}

	@Override
	public void onClose() {
	}
}
