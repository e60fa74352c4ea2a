package com.landavan.rtdl.mime.widget;

/**
 * @ClassName: XListViewListener
 * @Description: refresh
 */

public interface XListViewListener {

	/**
	 * @Title : onRefresh
	 */
	public void onRefresh();

	/**
	 * @Title : onLoadMore
	 */
	public void onLoadMore();

}
