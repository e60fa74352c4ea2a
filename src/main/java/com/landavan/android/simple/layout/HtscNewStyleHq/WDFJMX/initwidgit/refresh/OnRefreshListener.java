package com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.initwidgit.refresh;

/**
 * 下拉刷新的监听
 */
public interface OnRefreshListener {

	/**
	 * 松手后开始刷新时调用
	 */
	void onRefresh(PullToRefreshBase refreshView);

	/**
	 * 开始下拉时调用
	 */
	void onPullStart();
}
