/*
 * Handles child-row taps in the HotSectorPanel list: logs the child index, stores the tapped view
 * in the panel's clickedView, then opens the stock page for that group's list at that index.
 * Returning false leaves the tap unconsumed.
 */
package com.landavan.android.simple.layout.hkstocktong;

import android.view.View;
import android.widget.ExpandableListView;

import com.landavan.android.simple.tool.Logger;

    class ChildClickListener4 implements ExpandableListView.OnChildClickListener {
        final  HotSectorPanel panel;
        ChildClickListener4(HotSectorPanel panel) {
            this.panel = panel;
        }
        @Override
		public boolean onChildClick(ExpandableListView listView, View clicked, int groupPosition, int childPosition, long id) {
        	Logger.log("OnChildClick", "childPosition="+ childPosition);
            this.panel.clickedView= clicked;
            this.panel.openStockPage(this.panel.groups[groupPosition], childPosition);
            return false;
        }
    }
