/*
 * A tap moves the row at the position captured when the listener was built to the top, through the
 * adapter's moveToTop.
 */
package com.landavan.android.simple.tool;

import android.view.View;

class PositionClickListener implements View.OnClickListener {
    final QuoteListAdapter adapter;
    private final int position;

    PositionClickListener(QuoteListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View dv) {
        adapter.moveToTop(position);
    }
}
