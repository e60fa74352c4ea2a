/*
 * Per-entry render buffer of label, price, amount, volume and flow arrays, plus per-entry color
 * arrays. The color arrays start with fixed constants instead of zero.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend;

import java.util.Arrays;

class TrendRenderBuffer {

	public String[] labels;

	public long[] openBuffer;

	public long[] highBuffer;

	public long[] lowBuffer;

	public long[] closeBuffer;

	public long[] prevCloseBuffer;

	public long[] amountBuffer;

	public long[] volumeBuffer;

	public int[] colors;

	public long[] sumBuffer;

	public long[] netBuffer;

	public long[] inflowBuffer;

	public long[] outflowBuffer;

	public long[] ratioBuffer;

	public long[] deltaBuffer;

	public long[] topColors;
	
	public long[] midColors;
	
	public long[] lowColors;

	public long[] fillColors;

	/**
	 * Every numeric array gets the same length, so index i lines up across them. labels is not
	 * allocated here.
	 */
	public TrendRenderBuffer(int count) {
		
		openBuffer = new long[count];
		highBuffer = new long[count];
		lowBuffer = new long[count];
		closeBuffer = new long[count];
		prevCloseBuffer = new long[count];
		amountBuffer = new long[count];
		volumeBuffer = new long[count];
		colors = new int[count];
		// Each color slot starts with the same constant, so unset entries do not default to 0.
		Arrays.fill(colors, -986896);
		sumBuffer = new long[count];
		netBuffer = new long[count];
		inflowBuffer = new long[count];
		outflowBuffer = new long[count];
		ratioBuffer = new long[count];
		deltaBuffer = new long[count];
		
		topColors = new long[count];
		midColors = new long[count];
		lowColors = new long[count];
		fillColors= new long[count];
		// The four long color arrays all start with one shared constant value.
		Arrays.fill(topColors, -4473925L);
		Arrays.fill(midColors, -4473925L);
		Arrays.fill(lowColors, -4473925L);
		Arrays.fill(fillColors, -4473925L);
		
	}
}
