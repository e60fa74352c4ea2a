package com.landavan.android.simple.tool;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the same four child views that SpinnerAdapter looks up for a dropdown row.
 */
public class ItemViewHolder3 {
    final QuoteListAdapter adapter;
    public ItemViewHolder3(QuoteListAdapter adapter) {
        this.adapter = adapter;
    }

    public ImageView selectedImage;
    public TextView text;
    public TextView text2;
    public ImageView delImage;
}
