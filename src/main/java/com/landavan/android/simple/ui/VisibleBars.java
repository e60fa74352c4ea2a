/*
 * Holds the slice of K-line data currently on screen, together with the moving-average and
 * sub-chart line values computed for it. The constructor allocates every array with one length, so
 * index i describes the same bar across all thirteen arrays.
 */
package com.landavan.android.simple.ui;

/**
 * 当前屏显示的 K 线数据, 从 KLineSeries 中截取: dates 日期, opens-volumes 开高低收和量, maLine1-maLine4 均线值,
 * subLine1-subLine3 副图指标的三条线。
 */
class VisibleBars {
	long[] dates;
	long[] opens;
	long[] highs;
	long[] lows;
	long[] closes;
	long[] volumes;
	long[] maLine1;
	long[] maLine2;
	long[] maLine3;
	long[] maLine4;
	long[] subLine1;
	long[] subLine2;
	long[] subLine3;

	VisibleBars(int length) {
		dates = new long[length];
		opens = new long[length];
		highs = new long[length];
		lows = new long[length];
		closes = new long[length];
		volumes = new long[length];
		maLine1 = new long[length];
		maLine2 = new long[length];
		maLine3 = new long[length];
		maLine4 = new long[length];
		subLine1 = new long[length];
		subLine2 = new long[length];
		subLine3 = new long[length];
	}
}
