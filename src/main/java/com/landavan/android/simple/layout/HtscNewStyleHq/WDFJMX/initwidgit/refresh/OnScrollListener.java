package com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.initwidgit.refresh;

/**
 * 可刷新视图滚动的监听
 */
public interface OnScrollListener {

	/**
	 * 滚动位置变化时调用, 参数同 View.onScrollChanged
	 */
	void onScroll(int l, int t, int oldl, int oldt);
}
