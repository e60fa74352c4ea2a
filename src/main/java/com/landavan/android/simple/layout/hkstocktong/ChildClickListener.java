/*
 * Forwards a tap on a child row to the owning IndustryRankPanel. It records the tapped view first,
 * then opens the detail for that row's group and position.
 */
package com.landavan.android.simple.layout.hkstocktong;

import android.view.View;
import android.widget.ExpandableListView;

import com.landavan.android.simple.tool.Logger;

class ChildClickListener implements ExpandableListView.OnChildClickListener {
	final IndustryRankPanel owner;

	ChildClickListener(IndustryRankPanel owner) {
		this.owner = owner;
	}

	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		
		Logger.info("OnChildClick", "childPosition="+childPosition);
		
		owner.clickedView = v;

		owner.openSectorDetail(owner.groups[groupPosition], childPosition);
		// Returning false leaves the click unconsumed, so the list's own child-click handling
		// still runs.
		return false;
	}
}
