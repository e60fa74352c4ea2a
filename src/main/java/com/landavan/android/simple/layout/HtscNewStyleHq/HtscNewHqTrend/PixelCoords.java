package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend;

/**
 * Screen coordinates of the visible K-line bars: the x of each bar centre and the y of each drawn
 * line, all arrays of the same length and indexed from the first visible bar. A y of 0 marks a
 * point that is not drawn.
 */
class PixelCoords {

	/**
	 * x of each bar centre.
	 */
	int[] xPositions;

	/**
	 * Number of bars placed by layoutBars.
	 */
	int barCount;

	/**
	 * Price moving-average lines (up to five).
	 */
	int[] lineY1;

	int[] lineY2;

	int[] lineY3;

	int[] lineY4;

	int[] lineY5;

	/**
	 * Top of each volume bar.
	 */
	int[] volumeBarY;

	/**
	 * Volume moving-average lines (up to three).
	 */
	int[] volumeLineY1;

	int[] volumeLineY2;

	int[] volumeLineY3;

	/**
	 * Indicator line taken from server-side history values.
	 */
	int[] indicatorY;

	public PixelCoords(int count) {
		xPositions = new int[count];
		lineY1 = new int[count];
		lineY2 = new int[count];
		lineY3 = new int[count];
		lineY4 = new int[count];
		lineY5 = new int[count];
		volumeBarY = new int[count];
		volumeLineY1 = new int[count];
		volumeLineY2 = new int[count];
		volumeLineY3 = new int[count];
		indicatorY = new int[count];
	}
}
