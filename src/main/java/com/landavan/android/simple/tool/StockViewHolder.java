package com.landavan.android.simple.tool;

import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Field bag for one stock row of StockListAdapter: market tag, name, code, change, price and the
 * function text with its layout. It has no behaviour.
 */
class StockViewHolder {
	final StockListAdapter adapter;
	TextView tagText;
	TextView nameText;
	TextView codeText;
	TextView changeText;
	TextView priceText;
	TextView functionText;
	RelativeLayout functionLayout;
	RelativeLayout itemLayout;

	StockViewHolder(StockListAdapter adapter) {
		this.adapter = adapter;
	}
}
