/*
 * Caches the views of one TradeDetailAdapter row, kept as its tag. It covers the time, count,
 * price and trend icon of both halves, plus the row layout.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.buysell;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class TradeDetailHolder
{
	final TradeDetailAdapter owner;
	TextView time1;
	TextView count1;
	TextView price1;
	TextView time2;
	TextView count2;
	TextView price2;
	ImageView upDown1;
	ImageView upDown2;
	RelativeLayout layout;
	TradeDetailHolder(TradeDetailAdapter tradeDetailAdapter) {
		owner = tradeDetailAdapter;
	}
}
