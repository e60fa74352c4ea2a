/*
 * Group-click listener for the sell list; it returns true for every header click, which marks the
 * click as handled, so the list does not expand or collapse the group on tap.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.view;

import android.view.View;
import android.widget.ExpandableListView;

class BigSellGroupClickListener implements android.widget.ExpandableListView.OnGroupClickListener {
	
	final BigBuySellView owner;

	BigSellGroupClickListener(BigBuySellView buysellview) {
		owner = buysellview;
	}

	@Override
	public boolean onGroupClick(ExpandableListView expandablelistview, View view, int i, long l) {
		return true;
	}
}
