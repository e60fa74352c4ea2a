/*
 * One price level of an order-book side: price, its colored text, how many volumes are stored, and
 * those volumes in stock units.
 */
package com.landavan.common.text;

import android.text.SpannableString;

public class OrderBookLevel {
    final OrderBookParser owner;

    public int price;
    public SpannableString priceText;
    public int count;
    public int[] volumes;

    public OrderBookLevel(OrderBookParser parser) {
        owner = parser;
    }
}
