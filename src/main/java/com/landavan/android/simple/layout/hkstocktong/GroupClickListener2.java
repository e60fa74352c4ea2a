/*
 * Decides what a tap on a group header does, using the x position that TouchListener stored on the
 * owner just before the click arrives.
 */
package com.landavan.android.simple.layout.hkstocktong;

import android.view.View;
import android.widget.ExpandableListView;

class GroupClickListener2 implements ExpandableListView.OnGroupClickListener {
	final HkStockIndexView owner;
	GroupClickListener2(HkStockIndexView arg1) {
		this.owner=arg1;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		//点击右边，就跳转
		if (owner.touchX > owner.getContentWidth() * 2 / 5)  {
			owner.onItemSelected(v, owner.titleRows[groupPosition][1]);
		}//否则就只是展开或收缩
		else if (parent.isGroupExpanded(groupPosition)) {
			parent.collapseGroup(groupPosition);  // 收缩某一行
		} else {
			// 展开某一行
			parent.expandGroup(groupPosition, false);
		}
		return true;
	}
}
