/*
 * One side of the order book from OrderBookParser: a flag char, a count and its levels; readSide
 * fills exactly one level.
 */
package com.landavan.common.text;

public class OrderBookSide {
    final OrderBookParser owner;

    public char flag;
    public int count;
    public OrderBookLevel[] levels;

    public OrderBookSide(OrderBookParser parser) {
        owner = parser;
    }
}
