/*
 * Set of parallel per-index arrays for time, type and color indexes, price values, amount, volume,
 * flow values and five extra values. Index i in every array refers to the same entry.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend;

class TrendIndexBuffer {
	
	public long[] timeValues;
	
	public int[] typeIndexes;
	
	public int[] colorIndexes;

	public long[] openValues;

	public long[] highValues;

	public long[] lowValues;

	public long[] closeValues;

	public long[] prevCloseValues;

	public long[] amountValues;

	public long[] volumeValues;

	public long[] netValues;

	public long[] sumValues;

	public long[] inflowValues;

	public long[] outflowValues;

	public long[] ratioValues;

	public long[] deltaValues;
	
	public long[] extraValues1;
	
	public long[] extraValues2;
	
	public long[] extraValues3;
	
	public long[] extraValues4;
	
	public long[] extraValues5;

	/**
	 * Every array is allocated at the same length, so index i is valid in all of them. A count of
	 * zero gives empty arrays, and a negative count throws NegativeArraySizeException.
	 */
	public TrendIndexBuffer(int count) {
		timeValues = new long[count];
		typeIndexes = new int[count];
		colorIndexes = new int[count];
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
		extraValues3 = new long[count];
		extraValues4 = new long[count];
		extraValues5 = new long[count];
		
	}
}
