/*
 * Any tap asks the adapter's list to commit its item, with no null check on the view.
 */
package com.landavan.android.simple.tool;

import android.view.View;

class ListRefreshClickListener implements View.OnClickListener {
    final QuoteListAdapter adapter;

    ListRefreshClickListener(QuoteListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View  v) {
        adapter.listView.commitItem();
    }
}
