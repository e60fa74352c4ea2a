/*
 * Holds one "Grid2" triple parsed by GridParser, with a link to that parser.
 */
package com.landavan.common.text;

public class GridPoint {
    final GridParser owner;

    public float xValue;
    public float yValue;
    public float zValue;

    public GridPoint(GridParser parser) {
        owner = parser;
    }
}
