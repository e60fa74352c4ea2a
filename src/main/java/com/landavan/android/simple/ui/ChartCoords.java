package com.landavan.android.simple.ui;

/**
 * 当前屏每根 K 线的屏幕坐标: a 横坐标, b-h 各条线或量柱的纵坐标。
 */
class ChartCoords {
	int[] a;
	int[] b;
	int[] c;
	int[] d;
	int[] e;
	int[] f;
	int[] g;
	int[] h;

	ChartCoords(int length) {
		a = new int[length];
		b = new int[length];
		c = new int[length];
		d = new int[length];
		e = new int[length];
		f = new int[length];
		g = new int[length];
		h = new int[length];
	}
}
