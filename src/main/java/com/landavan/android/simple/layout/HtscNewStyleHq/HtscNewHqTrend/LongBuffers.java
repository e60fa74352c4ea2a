/*
 * Groups three long arrays allocated at one length by the constructor; no separate length field is
 * kept.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend;

class LongBuffers {
    public LongBuffers(int length) {
        this.values1 = new long[length];
        this.values2 = new long[length];
        this.values3 = new long[length];
    }

    public long[] values1;
    public long[] values2;
    public long[] values3;
}
