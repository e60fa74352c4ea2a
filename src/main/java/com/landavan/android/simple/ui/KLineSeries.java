package com.landavan.android.simple.ui;

/**
 * K 线的全部数据, 每项一个数组, 长度相同: a 日期, b-f 开高低收和成交量类数值, g 与 i 附加数值,
 * h 每根线的颜色, j-n 资金分项(j = k + l), o-r 对应分项的颜色, s 每根线的提示信息。
 */
class KLineSeries {
	long[] a;
	long[] b;
	long[] c;
	long[] d;
	long[] e;
	long[] f;
	long[] g;
	int[] h;
	long[] i;
	long[] j;
	long[] k;
	long[] l;
	long[] m;
	long[] n;
	long[] o;
	long[] p;
	long[] q;
	long[] r;
	String[] s;

	KLineSeries(int length) {
		a = new long[length];
		b = new long[length];
		c = new long[length];
		d = new long[length];
		e = new long[length];
		f = new long[length];
		g = new long[length];
		h = new int[length];
		i = new long[length];
		j = new long[length];
		k = new long[length];
		l = new long[length];
		m = new long[length];
		n = new long[length];
		o = new long[length];
		p = new long[length];
		q = new long[length];
		r = new long[length];
		s = new String[length];
	}
}
