/*
 * A tap removes the row at the position captured when the listener was built, through the
 * adapter's removeAt.
 */
package com.landavan.android.simple.tool;

import android.view.View;

class PositionAltClickListener implements View.OnClickListener {
    final QuoteListAdapter adapter;
    private final int position;

    PositionAltClickListener(QuoteListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View dv) {
        adapter.removeAt(position);
    }
}
