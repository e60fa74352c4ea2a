/*
 * Caches a row's label, price and volume views so the TrendPkSdLayout adapters can reuse recycled
 * rows without new lookups.
 */
package com.landavan.android.simple.layout.hkstocktong;

import android.widget.TextView;

class TextViewHolder {
	final TrendPkSdLayout owner;

	TextView label;
	TextView price;
	TextView volume;

	TextViewHolder(TrendPkSdLayout owner) {
		this.owner = owner;
		
	}
}
