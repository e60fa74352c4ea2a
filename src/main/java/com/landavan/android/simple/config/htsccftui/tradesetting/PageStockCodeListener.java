/*
 * Writes the stock code reported by an order page straight into the stockCode field of its
 * TradeTabPage. Clearing stores an empty string.
 */
package com.landavan.android.simple.config.htsccftui.tradesetting;

class PageStockCodeListener
implements StockCodeCallback
{
	final TradeTabPage page;

	PageStockCodeListener(TradeTabPage page) {
		this.page = page;
	}

	@Override
	public void setStockCode(String stockCode)
	{
		this.page.stockCode = stockCode;
	}

	@Override
	public void clearStockCode()
	{
		this.page.stockCode = "";
	}
}
