/*
 * Per-bar value buffer holding price, amount, volume, flow, extra and date arrays of equal length,
 * plus three indicator-line arrays.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend;

class TrendValueBuffer {

	long[] openValues;

	long[] highValues;

	long[] lowValues;

	long[] closeValues;

	long[] prevCloseValues;

	long[] amountValues;

	long[] volumeValues;

	long[] netValues;

	long[] sumValues;

	long[] inflowValues;

	long[] outflowValues;

	long[] ratioValues;

	long[] deltaValues;
	
	long[] extraValues1;
	
	long[] extraValues2;

	/**
	 * Bar dates, copied from the K-line rows with the prices.
	 */
	long[] dateValues;

	/**
	 * Indicator lines; drawChart allocates them for the visible bars before each calculation.
	 */
	long[] mainLine;

	long[] signalLine;

	long[] extraLine;

	/**
	 * All value arrays and dateValues are allocated at count, so index i refers to one bar in
	 * each. The three indicator-line arrays are left unallocated here.
	 */
	public TrendValueBuffer(int count) {
		openValues = new long[count];
		highValues = new long[count];
		lowValues = new long[count];
		closeValues = new long[count];
		prevCloseValues = new long[count];
		amountValues = new long[count];
		volumeValues = new long[count];
		netValues = new long[count];
		sumValues = new long[count];
		inflowValues = new long[count];
		outflowValues = new long[count];
		ratioValues = new long[count];
		deltaValues = new long[count];
		extraValues1 = new long[count];
		extraValues2 = new long[count];
		dateValues = new long[count];
	}
}
