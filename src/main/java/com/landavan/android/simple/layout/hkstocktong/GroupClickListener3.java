/*
 * Turns a tap on a group header into one of two actions, chosen by the touch x that
 * TouchPositionListener stored as startIndex.
 */
package com.landavan.android.simple.layout.hkstocktong;

import android.view.View;
import android.widget.ExpandableListView;

class GroupClickListener3 implements ExpandableListView.OnGroupClickListener {
	final MarketOverviewView owner;

	GroupClickListener3(MarketOverviewView owner) {
		this.owner = owner;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {

		// A tap right of two fifths of the content width selects the code titleRows[g][1]. For
		// example, a width of 1000 gives a threshold of 400, so x 450 selects and x 300 toggles
		// the group.
		if (owner.startIndex > (owner.getContentWidth() * 2) / 5) {
			owner.onItemSelected(v,
					owner.titleRows[groupPosition][1]);
		} else {
			if (parent.isGroupExpanded(groupPosition)) {
				parent.collapseGroup(groupPosition);
			} else {
				parent.expandGroup(groupPosition, false);
			}
		}
		// Returning true marks the click handled, so the list does not expand or collapse on its
		// own as well.
		return true;
	}
}
