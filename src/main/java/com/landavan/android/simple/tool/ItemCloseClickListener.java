/*
 * On a tap, passes the ListItem fixed at construction to the list host's setListener, doing
 * nothing when the view is null.
 */
package com.landavan.android.simple.tool;

import android.view.View;

import com.landavan.android.simple.base.ListItem;

class ItemCloseClickListener implements View.OnClickListener {
    final QuoteListAdapter adapter;
    private final ListItem item;

    ItemCloseClickListener(QuoteListAdapter adapter, ListItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (null != v) {
            adapter.listView.host.setListener(item);
        }
    }
}
