/*
 * One price level from Level2Parser: raw price and volume, plus display texts; the price text is
 * colored against the base value.
 */
package com.landavan.common.text;

import android.text.SpannableString;

public class Level2Entry {
    final Level2Parser owner;

    public int price;
    public SpannableString priceText;
    public int volume;
    public String volumeText;

    public Level2Entry(Level2Parser parser) {
        owner = parser;
    }
}
