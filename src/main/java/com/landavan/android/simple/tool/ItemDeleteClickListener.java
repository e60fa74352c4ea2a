/*
 * A tap calls setItemValue on the adapter's list with the bound position and the value 41033.
 */
package com.landavan.android.simple.tool;

import android.view.View;

class ItemDeleteClickListener implements View.OnClickListener {
    final QuoteListAdapter adapter;
    private final int position;

    ItemDeleteClickListener(QuoteListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The position is the one captured when the listener was built, not one looked up again at
        // tap time.
        adapter.listView.setItemValue(position, 41033);
    }
}
