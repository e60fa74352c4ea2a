/*
 * Forwards a tap on an index row to its owning view: it records the tapped row view, then opens
 * the detail for that row within its group's list.
 */
package com.landavan.android.simple.layout.hkstocktong;

import android.view.View;
import android.widget.ExpandableListView;

import com.landavan.android.simple.tool.Logger;

class IndexChildClickListener implements
        ExpandableListView.OnChildClickListener {
    final IndexExpandableView owner;

    IndexChildClickListener(IndexExpandableView indexExpandableView) {
        this.owner = indexExpandableView;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v,
                                int groupPosition, int childPosition, long id) {
        Logger.log("OnChildClick", "childPosition=" + childPosition);
        this.owner.clickedView = v;
        this.owner.openStockDetail(this.owner.groups[groupPosition],
                childPosition);
        // Returning false leaves the click unconsumed, so the list's default child-click handling
        // still runs.
        return false;
    }
}
