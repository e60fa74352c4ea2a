/*
 * Caches the four text views of one StockListAdapter row so that reused rows skip the lookups.
 */
package com.landavan.android.simple.layout.hkstocktong;

import android.widget.TextView;

class ItemHolder{
	final TrendPkSdLayout owner;
	TextView label;
	TextView price;
	TextView volume;
	TextView data;
	ItemHolder(TrendPkSdLayout owner)
	{
		this.owner = owner;
	}
}
