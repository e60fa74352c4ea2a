/*
 * Adapts KLineEventListener callbacks to TradeOrderView. refresh stops the view's trend refresh,
 * and setStockWithOptions forwards the stock, chart, index, count and name to refreshTrendData.
 * Every other callback does nothing.
 */
package com.landavan.android.simple.layout;

import com.landavan.android.simple.base.QuoteData;
import com.landavan.android.simple.layout.HtscNewStyleHq.KLineEventListener;

/*  package */class ViewListenerAdapter implements KLineEventListener {
	final TradeOrderView view;

	ViewListenerAdapter(final TradeOrderView view) {
		this.view = view;
	}

	@Override
	public void load() {
	}

	@Override
	public void refresh() {

		view.stopTrendRefresh();
	}

	@Override
	public void setStock(final QuoteData stock) {

	}

	@Override
	public void setStockWithOptions(final QuoteData stock,
			final com.landavan.android.simple.layout.HtscNewStyleHq.ChartLayout chart, final int index, final int count,
			final String name) {
		// The arguments are passed on unchanged; within this adapter this is the only call that
		// feeds new data into the view's trend display.
		view.refreshTrendData(stock, chart, index, count, name);
	}

	@Override
	public void setPeriod(final int index) {

	}

	@Override
	public void setTitle(final String date) {

	}

	@Override
	public void updateStock(final QuoteData data) {

	}

	@Override
	public void onClose() {

	}

}
