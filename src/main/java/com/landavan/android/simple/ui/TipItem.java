package com.landavan.android.simple.ui;

import com.landavan.android.simple.base.PageConfig;

/**
 * K 线上一个提示标记: date 所在 K 线的日期, bounds 标记在图上占的区域, 点中区域时打开该日的提示。
 */
class TipItem {
	final TechCanvas owner;
	String date;
	PageConfig bounds;

	TipItem(TechCanvas owner, long date, PageConfig bounds) {
		this.owner = owner;
		this.date = String.valueOf(date);
		this.bounds = bounds;
	}
}
