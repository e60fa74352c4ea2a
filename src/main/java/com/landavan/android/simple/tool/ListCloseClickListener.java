/*
 * On a tap on a non-null view, asks the adapter's list to commit its item.
 */
package com.landavan.android.simple.tool;

import android.view.View;

class ListCloseClickListener implements View.OnClickListener {
    final QuoteListAdapter adapter;

    ListCloseClickListener(QuoteListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (null != v) {
            adapter.listView.commitItem();
        }
    }
}
