/*
 * Caches a row's name TextView so that recycled rows skip findViewById.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.buysell;

import android.widget.TextView;

class UserStockHolder
{
	TextView nameText;	
	final UserStockAdapter adapter;
	UserStockHolder(UserStockAdapter adapter){
		this.adapter = adapter;
	}
}
