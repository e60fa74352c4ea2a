/*
 * Handles header taps using the X recorded by StockTouchListener2. Past three quarters of the
 * content width (540 at 720 px) it opens the full ranking; otherwise it toggles the group.
 * Returning true consumes the tap.
 */
package com.landavan.android.simple.layout.hkstocktong;

import android.view.View;
import android.widget.ExpandableListView;

 class StockGroupClickListener implements ExpandableListView.OnGroupClickListener {
	  final RiseFallRankView view;
	  StockGroupClickListener(RiseFallRankView view) {
		 this.view = view;
	 }

	 @Override
	 public boolean onGroupClick(ExpandableListView listView, View clicked, int groupPosition, long id) {
		 if (this.view.touchX > (this.view.getContentWidth() * 3) / 4) {//判断滑动的位置X坐标数值不同，触发不同事件
			 this.view.onItemSelected(clicked, this.view.titleRows[groupPosition][1]);
		 } else if (listView.isGroupExpanded(groupPosition)) {
			 listView.collapseGroup(groupPosition);
		 } else {
			 listView.expandGroup(groupPosition, false);
		 }

		 return true;
	 }
 }
