/*
 * Holds four int arrays, all allocated by the constructor at the same length, which is kept in
 * size.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend;

class IntBuffers {
    public IntBuffers(int size) {
        this.values1 = new int[size];
        this.values2 = new int[size];
        this.values3 = new int[size];
        this.values4 = new int[size];
        this.size = size;
    }

    int size;
    int[] values1;
    int[] values2;
    int[] values3;
    int[] values4;
}
