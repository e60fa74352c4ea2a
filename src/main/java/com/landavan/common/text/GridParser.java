/*
 * Parses two '|'-separated text fields instead of binary data. "Grid" yields labelled rows of
 * three floats, starting after its first four items. "Grid2" yields float triples. getRange finds
 * the extremes across all triples, and getAxisLabels turns them into five labels symmetric around
 * zero.
 */
package com.landavan.common.text;

import app.ajax.core.ResponseData;

import java.util.ArrayList;

public class GridParser extends BinaryParser {
    public ArrayList rows;
    public ArrayList points;

    public GridParser(ResponseData response) {
        super(response);
    }

    @Override
    protected void parse(ResponseData response) {
        rows = new ArrayList();
        points = new ArrayList();

        String gridRowsStr = response.getString("Grid");
        String[] items = gridRowsStr.split("\\|");

        // Rows take four items each, from index 4, and the last item is always excluded. For
        // example, 13 items give rows at 4..7 and 8..11, then i reaches 12 and the loop stops. A
        // partial final group throws ArrayIndexOutOfBoundsException.
        for (int i = 4; i < items.length - 1; ) {
            GridRow row = new GridRow(this);
            row.label = items[i++];
            // Float.valueOf throws NumberFormatException on text that is not a number.
            row.low = Float.valueOf(items[i++]);
            row.mid = Float.valueOf(items[i++]);
            row.high = Float.valueOf(items[i++]);
            rows.add(row);
        }

        String gridPointsStr = response.getString("Grid2");
        items = gridPointsStr.split("\\|");

        // Triples start at index 0 and exclude the last item, with three items per point.
        for (int i = 0; i < items.length - 1; ) {
            GridPoint point = new GridPoint(this);
            point.xValue = Float.valueOf(items[i++]);
            point.yValue = Float.valueOf(items[i++]);
            point.zValue = Float.valueOf(items[i++]);
            points.add(point);
        }
    }

    /**
     * max starts at Float.MIN_VALUE, the smallest positive float, so if every value is at most 0
     * the returned max is that tiny positive number. With no points the result is
     * {Float.MIN_VALUE, Float.MAX_VALUE}.
     */
    public float[] getRange() {
        float max = Float.MIN_VALUE;
        float min = Float.MAX_VALUE;

        for (int i = 0; i < points.size(); i++) {
            if (((GridPoint) points.get(i)).xValue > max) {
                max = ((GridPoint) points.get(i)).xValue;
            }
            if (((GridPoint) points.get(i)).xValue < min) {
                min = ((GridPoint) points.get(i)).xValue;
            }
            if (((GridPoint) points.get(i)).yValue > max) {
                max = ((GridPoint) points.get(i)).yValue;
            }
            if (((GridPoint) points.get(i)).yValue < min) {
                min = ((GridPoint) points.get(i)).yValue;
            }
            if (((GridPoint) points.get(i)).zValue > max) {
                max = ((GridPoint) points.get(i)).zValue;
            }
            if (((GridPoint) points.get(i)).zValue < min) {
                min = ((GridPoint) points.get(i)).zValue;
            }
        }

        return new float[]{max, min};
    }

    /**
     * Uses the larger magnitude of min and max. For example, a range of {3, -8} gives 8 and labels
     * {8, 4, 0, -4, -8}.
     */
    public float[] getAxisLabels() {
        float[] range = getRange();
        float maxValue;

        if (Math.abs(range[1]) > range[0]) {
            maxValue = Math.abs(range[1]);
        } else {
            maxValue = range[0];
        }

        float[] ret = new float[]{maxValue, maxValue / 2, 0, -maxValue / 2, -maxValue};
        return ret;
    }
}
