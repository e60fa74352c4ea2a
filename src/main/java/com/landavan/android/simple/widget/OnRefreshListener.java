/*
 * Called by the pull-to-refresh list when its header starts refreshing.
 */
package com.landavan.android.simple.widget;

public interface OnRefreshListener {
	/**
	 * 刷新时调用的方法
	 */
	public void onRefresh();
}
