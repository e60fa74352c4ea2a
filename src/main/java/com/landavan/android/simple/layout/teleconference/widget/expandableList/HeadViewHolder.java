/*
 * Caches the two text views of a section heading row, so a recycled heading row skips findViewById
 * lookups.
 */
package com.landavan.android.simple.layout.teleconference.widget.expandableList;

import android.widget.TextView;

public class HeadViewHolder {
    public TextView headText;
    public TextView noReplyText;
    final ForumListAdapter adapter;
    
    public HeadViewHolder(ForumListAdapter adapter) {
        super();
        this.adapter = adapter;
    }
}
