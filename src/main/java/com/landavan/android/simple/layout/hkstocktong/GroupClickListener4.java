/*
 * Decides what a header tap does in the HotSectorPanel list. When the panel's selectedIndex
 * exceeds two fifths of the content width, it opens the group's item page; otherwise it toggles
 * expansion. For example, a width of 720 gives a threshold of 288. Returning true consumes the
 * tap.
 */
package com.landavan.android.simple.layout.hkstocktong;

import android.view.View;
import android.widget.ExpandableListView;

   class GroupClickListener4 implements ExpandableListView.OnGroupClickListener {
        final  HotSectorPanel panel;
        GroupClickListener4(HotSectorPanel panel) {
            this.panel = panel;
        }

        @Override
		public boolean onGroupClick(ExpandableListView listView, View clicked, int groupPosition, long id) {
            if(this.panel.selectedIndex > (this.panel.getContentWidth() * 2) / 5) {
                this.panel.onItemSelected(clicked, this.panel.titleRows[groupPosition][1]);
            } else if(listView.isGroupExpanded(groupPosition)) {
                listView.collapseGroup(groupPosition);
            } else {
                listView.expandGroup(groupPosition, false);
            }

            return true;
        }
    }
