/*
 * Handles a click on a row's show/hide button by toggling that row's expandable text, then asks
 * the adapter to redraw its rows.
 */
package com.landavan.android.simple.layout.teleconference.commentary;

import android.view.View;

class CollapseClickListener implements View.OnClickListener {

    final CommentaryAdapter adapter;
    private final ViewHolder holder;

    CollapseClickListener(CommentaryAdapter adapter, ViewHolder holder){
        this.adapter = adapter;
        this.holder = holder;
    }
    @Override
    public void onClick(View view) {
        holder.lastRevert.toggle();
        adapter.notifyDataSetChanged();
    }
}
