package com.landavan.android.simple.ui;

/**
 * K线数据
 */
class BarSeries {
	/** 时间 */
	long[] timestamps;
	/** 开 */
	long[] opens;
	/** 高 */
	long[] highs;
	/** 低 */
	long[] lows;
	/**
	 * The constructor does not allocate ids, states and dirty, so they stay null until assigned.
	 */
	long[] ids;
	int[] states;
	boolean[] dirty;

	/**
	 * constructor
	 * 
	 * @param size
	 *            series size
	 */
	public BarSeries(int size) {
		timestamps = new long[size];
		opens = new long[size];
		highs = new long[size];
		lows = new long[size];
	}
}
