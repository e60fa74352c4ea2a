package com.landavan.android.simple.layout.teleconference.fmradio;

/**
 * 话题滚动监听器
 */
public interface TopicScrollListener {
	
	/**
	 * 刷新最新
	 */
	public void onRefreshNewest();
	
	/**
	 * 下拉加载
	 */
	public void onPullDownRefresh();
	
}
