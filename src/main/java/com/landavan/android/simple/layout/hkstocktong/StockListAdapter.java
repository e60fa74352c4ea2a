/*
 * Adapts a plain list of ListItem rows for a DragListView owned by TrendPkSdLayout, choosing the
 * row builder from the viewType given at construction. Type 20184 builds price-list rows, type
 * 20109 builds query rows, and any other type yields null. In pankou mode, query rows turn the
 * middle item into a one-dp line in that item's priceColor. Query rows also take their height from
 * each item and align text vertically when the list has three items. setItems swaps the list
 * without notifying the view.
 */
package com.landavan.android.simple.layout.hkstocktong;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.ListItem;
import com.landavan.android.simple.tool.DragListView;

import java.util.List;

public class StockListAdapter extends BaseAdapter {
	final TrendPkSdLayout owner;
	/**
	 * The list may be null; getCount then reports 0.
	 */
	private List items = null;
	private LayoutInflater inflater;
	private int viewType;
	private DragListView listView;
	public StockListAdapter(TrendPkSdLayout owner,Context context,DragListView listView,
			List items,int viewType) {
		this.owner = owner;
		this.listView = listView;
		this.inflater = LayoutInflater.from(context);
	    this.items = items;  
	    this.viewType = viewType;
	    
	}
	public void setItems(List list)
	{
		this.items = list;
	}
	public int getCount() {
		return items != null ? items.size(): 0 ;
	}

	public Object getItem(int position) {

		return items != null ? items.get(position) : 0 ;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		
		View result = null;  
		
		// 按视图类型选择行布局
		switch (viewType) {
		case 20184:{
			result = getJjsView(position,convertView,parent);
			break;
			}
		case 20109:{
			result = getQueryView(position,convertView,parent);
		}
		default:
			break;
		}
		
		
		return result;
	}
	
	public View getJjsView(int position, View convertView, ViewGroup parent){

		View result = convertView;  
		ItemHolder itemHolder = null;  

		// Only a null convertView is inflated, so a recycled view must already carry an
		// ItemHolder.
		if (result == null){ 

			result = inflater.inflate(QuoteUtils.getLayoutId(inflater.getContext(), "tzt_htscstyle_listitem_jjslist"), null);
			itemHolder = new ItemHolder(owner);  
			itemHolder.label = (TextView) result.findViewById(QuoteUtils.getViewId(AppController.currentActivity, "tztJJSListLable"));  
			itemHolder.price = (TextView) result.findViewById(QuoteUtils.getViewId(AppController.currentActivity, "tztJJSListPrice"));
			itemHolder.volume = (TextView) result.findViewById(QuoteUtils.getViewId(AppController.currentActivity, "tztJJSListVolume"));
			itemHolder.data = (TextView) result.findViewById(QuoteUtils.getViewId(AppController.currentActivity, "tztJJSListData"));
			result.setTag(itemHolder);
			
		}else{
			itemHolder = (ItemHolder) result.getTag();
		}
		//给result绑定数据。  
		if (position<items.size()) { // 渲染 items 中的第 position 项。  

			ListItem item = (ListItem) items.get(position);  
			itemHolder.label.setText(item.labelText);
			itemHolder.label.setTextColor(item.labelColor);
			itemHolder.price.setText(item.priceText);
			itemHolder.price.setTextColor(item.priceColor);
			itemHolder.price.setGravity(Gravity.CENTER);
			itemHolder.volume.setText(item.volumeText);
			// The volume width comes from each item, while the label and price keep their layout
			// widths.
			itemHolder.volume.setWidth(item.volumeWidth);
			String[][] imageInfo = item.cellTable;

		}
		return result;
	}
	
	public View getQueryView(int position, View convertView, ViewGroup parent) {
		View result = convertView;
		
		// With 7 items in pankou mode, position 3 (7 / 2) becomes the divider; with 6 items,
		// position 3 does as well. The divider row draws none of its text.
		if (owner.isPankou && position == items.size()/2) {
			ListItem item; // 当前行。  
			item = (ListItem) items.get(position);
			LinearLayout lineView = new LinearLayout(owner.getContext());
			result = lineView;
			lineView.setBackgroundColor(item.priceColor);
	        AbsListView.LayoutParams p = new AbsListView.LayoutParams(
	                ViewGroup.LayoutParams.MATCH_PARENT, owner.globals.dpToPixels(1));
	        lineView.setLayoutParams(p);
		}else{
			TextViewHolder tvh = null;

			if (result == null || result.getTag()==null){ // convertView 不可复用时重新创建
				result = inflater.inflate(QuoteUtils.getLayoutId(inflater.getContext(), "tzt_queryperiodvalidity_items"), null);
				tvh = new TextViewHolder(owner);  
				tvh.label = (TextView) result.findViewById(QuoteUtils.getViewId(AppController.currentActivity, "tzt_querytext"));
				tvh.price = (TextView) result.findViewById(QuoteUtils.getViewId(AppController.currentActivity, "tzt_querytext2"));
				tvh.volume = (TextView) result.findViewById(QuoteUtils.getViewId(AppController.currentActivity, "tzt_querytext3"));
				result.setTag(tvh);
				
			}else{
				tvh=(TextViewHolder)result.getTag();
			}
			//给result绑定数据。  
			if (position<items.size()) { // 渲染 items 中的第 position 项。  
				ListItem item; // 当前行。  
				item = (ListItem) items.get(position);  

				tvh.label.setText(item.labelText);
				tvh.label.setTextSize(item.textSize);
				tvh.label.setTextColor(item.labelColor);
				tvh.label.setWidth(item.labelWidth);

				tvh.price.setText(item.priceText);
				tvh.price.setTextSize(item.textSize);
				tvh.price.setTextColor(item.priceColor);
				tvh.price.setWidth(item.priceWidth);
				tvh.price.setGravity(Gravity.CENTER);
				// The price column shows only in pankou mode; otherwise it is GONE and the row has
				// two columns.
				if(!owner.isPankou)
				{
					tvh.price.setVisibility(View.GONE);
				}
				else
				{
					tvh.price.setVisibility(View.VISIBLE);
				}
				
				tvh.volume.setText(item.volumeText);
				tvh.volume.setTextSize(item.textSize);
				tvh.volume.setTextColor(item.volumeColor);
				tvh.volume.setWidth(item.volumeWidth);
				// With exactly three rows, the first aligns to the bottom, the last to the top and
				// the middle is centered; any other count centers every row.
				if(items.size() == 3)
				{
					if(position == 0)
					{
						((LinearLayout)result).setGravity(Gravity.BOTTOM);
					}
					else if(position == 2)
					{
						((LinearLayout)result).setGravity(Gravity.TOP);
					}
					else
					{
						((LinearLayout)result).setGravity(Gravity.CENTER_VERTICAL);
					}
				}
				else
				{
					((LinearLayout)result).setGravity(Gravity.CENTER_VERTICAL);
				}
				
			}
			// The item is read again outside the bounds check, so position must be below
			// items.size() here. Each row gets a fixed background color and a height equal to its
			// item's rowHeight.
			ListItem item; // 当前行。  
			item = (ListItem) items.get(position);
			result.setBackgroundColor(-14408668);
	        AbsListView.LayoutParams p = new AbsListView.LayoutParams(
	                ViewGroup.LayoutParams.MATCH_PARENT, item.rowHeight);
	        result.setLayoutParams(p);
		}
		

		return result;
	}
}
