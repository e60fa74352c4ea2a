/*
 * Handles a tap on a child row by storing the tapped view on the owning index view and passing
 * that group's row list and position to its selectRow.
 */
package com.landavan.android.simple.layout.hkstocktong;

import android.view.View;
import android.widget.ExpandableListView;

import com.landavan.android.simple.tool.Logger;

/**
 * 监听页面孩子被点击事件
 */
class ChildClickListener2 implements ExpandableListView.OnChildClickListener {
	final HkStockIndexView owner;

	ChildClickListener2(HkStockIndexView arg1) {
		this.owner = arg1;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View view,
			int groupPosition, int childPosition, long id) {
		Logger.log("OnChildClick", "childPosition=" + childPosition);
		owner.clickedView = view;

		// 将列表的代码、名称写入表格记录，然后加载页面
		owner.selectRow(owner.groups[groupPosition], childPosition);
		// Returning false leaves the click unconsumed, so the list's own handling still runs.
		return false;
	}
}
