/*
 * Caches one grid row's three count and price cells, its row container, and the inner and outer
 * divider pairs that getView toggles by position.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.buysell;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

class SmallNewFjViewHolder {
	final SmallNewFjAdapter owner;
	TextView price1;
	TextView count1;
	TextView price2;
	TextView count2;
	TextView price3;
	TextView count3;
	LinearLayout rowLayout;
	View divider1;
	View divider2;
	View dividerWrap1;
	View dividerWrap2;

	SmallNewFjViewHolder(SmallNewFjAdapter owner) {
		this.owner = owner;
	}

}
