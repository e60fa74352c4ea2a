package com.landavan.android.simple.ui;

/**
 * 当前屏显示的 K 线数据, 从 KLineSeries 中截取: a 日期, b-f 开高低收和量, g-j 均线值,
 * k-m 副图指标的三条线。
 */
class VisibleBars {
	long[] a;
	long[] b;
	long[] c;
	long[] d;
	long[] e;
	long[] f;
	long[] g;
	long[] h;
	long[] i;
	long[] j;
	long[] k;
	long[] l;
	long[] m;

	VisibleBars(int length) {
		a = new long[length];
		b = new long[length];
		c = new long[length];
		d = new long[length];
		e = new long[length];
		f = new long[length];
		g = new long[length];
		h = new long[length];
		i = new long[length];
		j = new long[length];
		k = new long[length];
		l = new long[length];
		m = new long[length];
	}
}
