package com.landavan.android.simple.tool.scrollerview;

/**
 * 滚动内容翻页事件监听接口 interface PageChangeListener OnPageSelected(int pageIndex)
 * 翻页事件通知处理
 * 
 * 
 */
public interface PageChangeListener {
	/**
	 * 对象选中页事件响应
	 * 
	 * @param pageIndex
	 *            翻页后当前选中页的位置
	 */
	void onPageSelected(int pageIndex);
}
