/*
 * Handles a tap on a list row whose ListItem travels in the view's tag: it either toggles that
 * item's expansion or hands the item to the list host.
 */
package com.landavan.android.simple.tool;

import android.view.View;
import android.widget.LinearLayout;

import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.ListItem;

class ItemTagClickListener implements View.OnClickListener {
    final QuoteListAdapter adapter;

    ItemTagClickListener(QuoteListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View dv) {
        if (null != dv) {
            // The tag must be a ListItem, because the cast fails on any other type.
            ListItem ListItem = (ListItem) dv.getTag();
            // Expansion is chosen only when the parent is a LinearLayout, childTag is non-empty, a
            // child view with that tag exists and the item is expandable.
            if (dv.getParent() instanceof LinearLayout
                    && !QuoteUtils.isEmptyString(ListItem.childTag)
                    && ((LinearLayout) dv.getParent()).findViewWithTag(ListItem.childTag) != null
                    && ListItem.expandable) {
                ListItem.expanded = ListItem.expanded ? false : true;
                // The list's adapter must be a QuoteListAdapter; notifying it rebuilds the rows so
                // the flipped expanded flag takes effect.
                QuoteListAdapter itemAdapter = ((QuoteListAdapter) adapter.listView.getAdapter());
                itemAdapter.notifyDataSetChanged();
            } else if (ListItem != null
                    && adapter.listView != null
                    && !QuoteUtils.isEmptyString(ListItem.actionCode)
                    && adapter.listView.host.hostView != null) {
                // This is reached only when the item has a non-empty actionCode and the host has a
                // hostView.
                adapter.listView.host.setListener(ListItem);
            }
        }
    }
}
