/*
 * Holds the text views of one inflated stock row so adapters can rebind data without looking views
 * up again; each adapter sets the fields it uses.
 */
package com.landavan.android.simple.layout.hkstocktong;

import android.widget.TextView;

public class StockChildHolder {
    final StockListPanel owner;
    public TextView nameImage;
    public TextView codeText;
    public TextView upPriceText;
    public TextView priceText;
    public TextView changeText;
    public TextView nameText;

    public StockChildHolder(StockListPanel stockListPanel) {
        this.owner = stockListPanel;
    }
}
