/*
 * Decides what a tap on an expandable group row does, using the x position that TouchXListener
 * stored in selectedIndex before the click arrives.
 */
package com.landavan.android.simple.layout.hkstocktong;

import android.view.View;
import android.widget.ExpandableListView;

class GroupClickListener5 implements ExpandableListView.OnGroupClickListener {
    final HkStockListView page;

    GroupClickListener5(HkStockListView page) {
        this.page = page;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id_) {
        // a touch on the right quarter of the row selects the group instead of toggling it
        if (this.page.selectedIndex > (this.page.getContentWidth() * 3) / 4) {
            this.page.onItemSelected(v, this.page.titleRows[groupPosition][1]);
        } else if (parent.isGroupExpanded(groupPosition)) {
            parent.collapseGroup(groupPosition);
        } else {
            parent.expandGroup(groupPosition, false);
        }
        // Returning true marks the click as handled, so the list does not also toggle the group by
        // itself.
        return true;
    }
}
