package com.landavan.android.simple.layout.hkstocktong;

import android.view.View;
import android.widget.ExpandableListView;

class GroupClickListener2 implements ExpandableListView.OnGroupClickListener {
	final HkStockIndexView owner;
	GroupClickListener2(HkStockIndexView arg1) {
		this.owner=arg1;
	}

	@Override
	public boolean onGroupClick(ExpandableListView var1, View var2,
			int var3, long var4) {
		//点击右边，就跳转
		if (owner.touchX > owner.getContentWidth() * 2 / 5)  {
			owner.onItemSelected(var2, owner.titleRows[var3][1]);
		}//否则就只是展开或收缩
		else if (var1.isGroupExpanded(var3)) {
			var1.collapseGroup(var3);  // 收缩某一行
		} else {
			// 展开某一行
			var1.expandGroup(var3, false);
		}
		return true;
	}
}
