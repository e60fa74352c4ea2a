/*
 * Holds an icon, a text and an arrow view for one list row, plus the QuoteListAdapter it was
 * created with.
 */
package com.landavan.android.simple.tool;

import android.widget.ImageView;
import android.widget.TextView;

public class ImageItemViewHolder {
    final QuoteListAdapter adapter;
    public ImageItemViewHolder(QuoteListAdapter adapter) {
        this.adapter = adapter;
    }

    public ImageView icon;
    public TextView text;
    public ImageView arrow;
}
