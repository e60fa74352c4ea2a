package com.landavan.android.simple.ui;

/**
 * K 线的全部数据, 每项一个数组, 长度相同: dates 日期, opens-volumes 开高低收和成交量类数值, changeBases 与 percents 附加数值,
 * barColors 每根线的颜色, fund12Sums 与 fund1-fund4 资金分项(fund12Sums = fund1 + fund2), fundColor1-fundColor4 对应分项的颜色, tips 每根线的提示信息。
 */
class KLineSeries {
	long[] dates;
	long[] opens;
	long[] highs;
	long[] lows;
	long[] closes;
	long[] volumes;
	long[] changeBases;
	int[] barColors;
	long[] percents;
	long[] fund12Sums;
	long[] fund1;
	long[] fund2;
	long[] fund3;
	long[] fund4;
	long[] fundColor1;
	long[] fundColor2;
	long[] fundColor3;
	long[] fundColor4;
	String[] tips;

	KLineSeries(int length) {
		dates = new long[length];
		opens = new long[length];
		highs = new long[length];
		lows = new long[length];
		closes = new long[length];
		volumes = new long[length];
		changeBases = new long[length];
		barColors = new int[length];
		percents = new long[length];
		fund12Sums = new long[length];
		fund1 = new long[length];
		fund2 = new long[length];
		fund3 = new long[length];
		fund4 = new long[length];
		fundColor1 = new long[length];
		fundColor2 = new long[length];
		fundColor3 = new long[length];
		fundColor4 = new long[length];
		tips = new String[length];
	}
}
