/*
 * Declares what a chart component must support: load, refresh, close, and setting period, title
 * and quote data, separately or together with a ChartLayout and indicator.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq;

import com.landavan.android.simple.base.QuoteData;

public interface KLineEventListener {
	public void load();
	public void refresh();
	public void onClose();
	public void setPeriod(int period);
	
	public void setStock(QuoteData quote);
	public void updateStock(QuoteData quote);
	public void setTitle(String title);
	public void setStockWithOptions(QuoteData quote, ChartLayout layout, int period, int indicator, String title);

}
