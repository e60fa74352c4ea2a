/*
 * Holds the four views of one order-book row plus a back-reference to the adapter that created it.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.buysell;

import android.widget.ProgressBar;
import android.widget.TextView;

class StockDataHolder
{
	TextView maimaiText;
	TextView countText;
	TextView priceText;
	ProgressBar progressBar;
	final StockDataAdapter adapter;
	StockDataHolder(StockDataAdapter adapter){
		this.adapter = adapter;
	}
}
