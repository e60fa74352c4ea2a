/*
 * Bundles thirty-four long arrays, series1 through series34, each allocated by the constructor
 * with the same length and zero-filled. They are public fields, so callers read and write them
 * directly. Each array is a separate object, so writing one leaves the others unchanged. No code
 * here links one series to another or stores the length; callers read it from an array's own
 * length field.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend;

class LongSeriesSet {
    /**
     * A negative length throws NegativeArraySizeException on the first allocation, so no instance
     * is created; a length of zero gives thirty-four empty arrays.
     */
    public LongSeriesSet(int length) {
        this.series1 = new long[length];
        this.series2 = new long[length];
        this.series3 = new long[length];
        this.series4 = new long[length];
        this.series5 = new long[length];
        this.series6 = new long[length];
        this.series7 = new long[length];
        this.series8 = new long[length];
        this.series9 = new long[length];
        this.series10 = new long[length];
        this.series11 = new long[length];
        this.series12 = new long[length];
        this.series13 = new long[length];
        this.series14 = new long[length];
        this.series15 = new long[length];
        this.series16 = new long[length];
        this.series17 = new long[length];
        this.series18 = new long[length];
        this.series19 = new long[length];
        this.series20 = new long[length];
        this.series21 = new long[length];
        this.series22 = new long[length];
        this.series23 = new long[length];
        this.series24 = new long[length];
        this.series25 = new long[length];
        this.series26 = new long[length];
        this.series27 = new long[length];
        this.series28 = new long[length];
        this.series29 = new long[length];
        this.series30 = new long[length];
        this.series31 = new long[length];
        this.series32 = new long[length];
        this.series33 = new long[length];
        this.series34 = new long[length];
    }

    /**
     * None of the fields has an initializer, so each holds its constructor array until a caller
     * reassigns it, after which the lengths may differ.
     */
    public long[] series1;
    public long[] series2;
    public long[] series3;
    public long[] series4;
    public long[] series5;
    public long[] series6;
    public long[] series7;
    public long[] series8;
    public long[] series9;
    public long[] series10;
    public long[] series11;
    public long[] series12;
    public long[] series13;
    public long[] series14;
    public long[] series15;
    public long[] series16;
    public long[] series17;
    public long[] series18;
    public long[] series19;
    public long[] series20;
    public long[] series21;
    public long[] series22;
    public long[] series23;
    public long[] series24;
    public long[] series25;
    public long[] series26;
    public long[] series27;
    public long[] series28;
    public long[] series29;
    public long[] series30;
    public long[] series31;
    public long[] series32;
    public long[] series33;
    public long[] series34;
}
