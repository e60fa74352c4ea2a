/*
 * Per-point buffer of open, high, low and close arrays. The constructor allocates only these four
 * arrays, each at the given count.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend;

class TrendPointBuffer {

	/**
	 * 开
	 */
	long[] openValues;

	/**
	 * 高
	 */
	long[] highValues;

	/**
	 * 低
	 */
	long[] lowValues;

	/**
	 * 收
	 */
	long[] closeValues;

	/**
	 * 量
	 */
	long[] volumes;

	int[] flags;

	boolean[] validFlags;

	public TrendPointBuffer(int count) {
		openValues = new long[count];
		highValues = new long[count];
		lowValues = new long[count];
		closeValues = new long[count];
	}

}
