/*
 * Lets a page report a chosen stock code or its removal.
 */
package com.landavan.android.simple.config.htsccftui.tradesetting;

public abstract interface StockCodeCallback
{
	public abstract void setStockCode(String stockCode);

	public abstract void clearStockCode();
}
