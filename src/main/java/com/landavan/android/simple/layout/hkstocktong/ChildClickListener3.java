/*
 * Handles a tap on a child row of the expandable list. It records the tapped row view on the owner
 * as clickedView, then opens that child's stock from its group.
 */
package com.landavan.android.simple.layout.hkstocktong;

import android.view.View;
import android.widget.ExpandableListView;

import com.landavan.android.simple.tool.Logger;

class ChildClickListener3 implements ExpandableListView.OnChildClickListener {
	final MarketOverviewView owner;

	ChildClickListener3(MarketOverviewView owner) {
		this.owner = owner;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		Logger.log("OnChildClick", "childPosition=" + childPosition);
		owner.clickedView = v;
		owner.openStockAt(owner.groups[groupPosition], childPosition);
		// Returning false leaves the click not marked as handled by this listener.
		return false;
	}
}
