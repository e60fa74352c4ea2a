package com.landavan.android.simple.tool;

import android.widget.TextView;

/**
 * Plain holder for a row's name, code, price and change text views.
 */
class TextViewHolder {

    public TextView nameText;

    public TextView codeText;

    public TextView priceText;

    public TextView changeText;
}
