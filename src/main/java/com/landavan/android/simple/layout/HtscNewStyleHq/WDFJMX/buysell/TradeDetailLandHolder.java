/*
 * Caches the time, count and price text views and the row layout of one TradeDetailLandAdapter
 * row, kept as its tag.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.buysell;

import android.widget.RelativeLayout;
import android.widget.TextView;

class TradeDetailLandHolder
{
	final TradeDetailLandAdapter owner;
	TextView time1;
	TextView count1;
	TextView price1;
	RelativeLayout layout;
	TradeDetailLandHolder(TradeDetailLandAdapter tradeDetailLandAdapter) {
		owner = tradeDetailLandAdapter;
	}
}
