package com.landavan.android.simple.ui;

import com.landavan.android.simple.base.PageConfig;

/**
 * K 线上一个提示标记: a 所在 K 线的日期, b 标记在图上占的区域, 点中区域时打开该日的提示。
 */
class TipItem {
	final TechCanvas owner;
	String a;
	PageConfig b;

	TipItem(TechCanvas owner, long date, PageConfig bounds) {
		this.owner = owner;
		this.a = String.valueOf(date);
		this.b = bounds;
	}
}
