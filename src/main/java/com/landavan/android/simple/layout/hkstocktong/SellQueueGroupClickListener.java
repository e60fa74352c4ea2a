/*
 * Returns true for every group click on the sell-side broker list, so tapping a group header never
 * expands or collapses it.
 */
package com.landavan.android.simple.layout.hkstocktong;

import android.view.View;
import android.widget.ExpandableListView;

class SellQueueGroupClickListener implements ExpandableListView.OnGroupClickListener {
	final TabClickListener owner;
	SellQueueGroupClickListener(TabClickListener o) {
		owner = o;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		return true;
	}
}
