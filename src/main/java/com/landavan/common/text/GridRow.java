/*
 * One "Grid" row from GridParser: a text label and three float values.
 */
package com.landavan.common.text;

public class GridRow {
    public String label;
    public float low, mid, high;
    final GridParser owner;

    public GridRow(GridParser parser) {
        owner = parser;
    }
}
