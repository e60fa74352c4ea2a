/*
 * Toggles the held row's comment text between expanded and collapsed when the row's show-all
 * button is tapped.
 */
package com.landavan.android.simple.layout.teleconference.widget.expandableList;

import android.view.View;

class ShowAllClickListener2 implements View.OnClickListener {
    final ForumListAdapter adapter;
    private final ItemViewHolder holder;

    ShowAllClickListener2(ForumListAdapter adapter,final ItemViewHolder holder) {
       this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        holder.commentText.toggle();
    }
}
