package com.landavan.android.simple.config.htsccftui.tradesetting;

/**
 * Lets the first two order pages write the stock code the tab page shares between them.
 */
class PageStockCodeListener
implements StockCodeCallback
{
	final TradeTabPage page;

	PageStockCodeListener(TradeTabPage paramOrderTabPage) {
		this.page = paramOrderTabPage;
	}

	@Override
	public void setStockCode(String paramString)
	{
		this.page.stockCode = paramString;
	}

	@Override
	public void clearStockCode()
	{
		this.page.stockCode = "";
	}
}
