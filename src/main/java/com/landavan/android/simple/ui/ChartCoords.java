/*
 * Screen coordinates for the bars on screen; all eight arrays are allocated with the same length,
 * so index i refers to the same bar in each.
 */
package com.landavan.android.simple.ui;

/**
 * 当前屏每根 K 线的屏幕坐标: xPositions 横坐标, maY1-maY4 与 subY1-subY3 各条线或量柱的纵坐标。
 */
class ChartCoords {
	int[] xPositions;
	int[] maY1;
	int[] maY2;
	int[] maY3;
	int[] maY4;
	int[] subY1;
	int[] subY2;
	int[] subY3;

	ChartCoords(int length) {
		xPositions = new int[length];
		maY1 = new int[length];
		maY2 = new int[length];
		maY3 = new int[length];
		maY4 = new int[length];
		subY1 = new int[length];
		subY2 = new int[length];
		subY3 = new int[length];
	}
}
