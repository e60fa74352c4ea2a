/*
 * Handles taps on rows of the grouped stock list. It stores the tapped view on the owner and opens
 * detail for any row below a group's header.
 */
package com.landavan.android.simple.layout.hkstocktong;

import android.view.View;
import android.widget.ExpandableListView;

import com.landavan.android.simple.tool.Logger;

import java.util.List;

class HkStockChildClickListener implements ExpandableListView.OnChildClickListener {

	final HkStockListView owner;
	
	HkStockChildClickListener(HkStockListView view) {
		owner = view;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		Logger.log("OnChildClick", "childPosition="+childPosition);
		owner.clickedView=v;
		// Child 0 is the header, so it opens nothing; for example, child 3 opens list index 2.
		// Returning false leaves the click unconsumed.
		if(childPosition!=0){
			 List items=null;
			 items = owner.groups[groupPosition];
			 owner.openItemDetail(items, childPosition-1);
		}
		return false;
	}
}
