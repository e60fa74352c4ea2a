package com.landavan.android.simple.tool;

import android.widget.TextView;

/**
 * Plain holder for a row's name, code, price and title text views.
 */
class TextViewHolder {

    public TextView nameView;

    public TextView codeView;

    public TextView priceView;

    public TextView titleView;
}
