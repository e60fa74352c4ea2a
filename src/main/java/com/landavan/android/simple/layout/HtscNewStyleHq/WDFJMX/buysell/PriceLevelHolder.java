/*
 * Caches the count text, price text and volume bar of one PriceLevelAdapter row, kept as the row's
 * tag.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.buysell;

import android.widget.ProgressBar;
import android.widget.TextView;

class PriceLevelHolder
{
	final PriceLevelAdapter owner;	
	TextView countView;
	TextView priceView;
	ProgressBar progressBar;
	PriceLevelHolder(PriceLevelAdapter priceLevelAdapter) 
	{
		owner = priceLevelAdapter;
	}
}
