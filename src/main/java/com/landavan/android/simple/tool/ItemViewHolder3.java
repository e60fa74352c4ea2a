package com.landavan.android.simple.tool;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the icon, name, intro and select icon of an info-centre menu row.
 */
public class ItemViewHolder3 {
    final QuoteListAdapter adapter;
    public ItemViewHolder3(QuoteListAdapter adapter) {
        this.adapter = adapter;
    }

    public ImageView icon;
    public TextView nameText;
    public TextView introText;
    public ImageView selectIcon;
}
