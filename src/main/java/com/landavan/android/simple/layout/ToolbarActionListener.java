/*
 * Callbacks for toolbar item clicks, each given the clicked item view and an index.
 */
package com.landavan.android.simple.layout;

import android.view.View;

public interface ToolbarActionListener {
	boolean onItemClick(View vi, int index);
	// 返回 true 时拦截工具栏的点击处理
	boolean interceptClick(View vi, int index);
}
