/*
 * Splits a tap on a group header by its X position: the right part selects the group's list, and
 * the left part toggles the group open or shut.
 */
package com.landavan.android.simple.layout.hkstocktong;

import android.view.View;
import android.widget.ExpandableListView;

class IndexGroupClickListener implements ExpandableListView.OnGroupClickListener {
    final IndexExpandableView owner;

    IndexGroupClickListener(IndexExpandableView indexExpandableView) {
        this.owner = indexExpandableView;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v,
                                int groupPosition, long id) {
        // With a content width of 1000 the cut is at 400, so a tap at 500 selects and a tap at 300
        // toggles. Returning true stops the list's default toggle.
        if (this.owner.touchX > this.owner.getContentWidth() * 2 / 5) {
            this.owner.onItemSelected(v,
                    this.owner.titleRows[groupPosition][1]);
        } else if (parent.isGroupExpanded(groupPosition)) {
            parent.collapseGroup(groupPosition);
        } else {
            parent.expandGroup(groupPosition, false);
        }
        return true;
    }
}
