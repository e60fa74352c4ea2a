/*
 * Handles taps on ranking rows: stores the tapped view in clickedView and opens the detail page
 * for that group's list at the child index. Returning false leaves the tap unconsumed.
 */
package com.landavan.android.simple.layout.hkstocktong;

import android.view.View;
import android.widget.ExpandableListView;

import com.landavan.android.simple.tool.Logger;

 class StockChildClickListener implements ExpandableListView.OnChildClickListener {
	 final RiseFallRankView view;
	 StockChildClickListener(RiseFallRankView view) {
		 this.view = view;
	 }
	 @Override
	 public boolean onChildClick(ExpandableListView listView, View clicked, int groupPosition, int childPosition, long id) {
		 Logger.log("OnChildClick", "childPosition="+childPosition);
		 this.view.clickedView = clicked;
		 this.view.openStockDetail(this.view.groups[groupPosition], childPosition);
		 return false;
	 }
 }
