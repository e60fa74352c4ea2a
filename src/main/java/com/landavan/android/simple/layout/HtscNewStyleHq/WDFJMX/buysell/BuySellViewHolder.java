/*
 * One holder type serves both row kinds: group rows fill the group fields and child rows the child
 * fields, leaving the other set null.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.buysell;

import android.widget.RelativeLayout;
import android.widget.TextView;

class BuySellViewHolder {
	final BuySellExpandableAdapter owner;
	TextView groupName;
	TextView groupCount;
	TextView groupPrice;
	RelativeLayout groupLayout;
	TextView childName;
	TextView childCount;
	RelativeLayout childLayout;
	
    BuySellViewHolder (BuySellExpandableAdapter owner) {
		this.owner = owner;
	}    
}
