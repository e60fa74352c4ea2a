/*
 * Forwards a row tap to onItemClick with the bound item and position, but only when the list host
 * is a StockSearchView; with any other host the tap does nothing.
 */
package com.landavan.android.simple.tool;

import android.view.View;

import com.landavan.android.simple.base.ListItem;
import com.landavan.android.simple.layout.StockSearchView;

class ListItemSecondaryClickListener implements View.OnClickListener {
    final QuoteListAdapter adapter;
    private final ListItem item;
    private final int position;

    ListItemSecondaryClickListener(QuoteListAdapter adapter, ListItem item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View dv) {
        // The host is checked on every tap, so a host replaced after binding decides the outcome.
        if (adapter.listView.host instanceof StockSearchView) {
            ((StockSearchView) adapter.listView.host).onItemClick(dv, item, position);
        }
    }
}
