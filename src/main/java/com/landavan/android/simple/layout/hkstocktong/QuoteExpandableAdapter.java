/*
 * Shows an array of TradeRecord entries, set through setGroups, as an expandable list for
 * TrendPkSdLayout. Each group header shows a title, price and count, and the price is colored by
 * comparing it with a threshold parsed from the owner's stock data. Each child renders a ListItem,
 * except the last child, which becomes a one-dp divider line. Column widths are computed once from
 * the screen width in the constructor and applied to every row.
 */
package com.landavan.android.simple.layout.hkstocktong;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.ListItem;

public class QuoteExpandableAdapter extends BaseExpandableListAdapter {
	final TrendPkSdLayout owner;
	/**
	 * This is null until setGroups is called. getGroupCount then reports 0, but every other lookup
	 * needs it set.
	 */
	public TradeRecord[] groups;
	int wideWidth ;
	int priceWidth ;
	int narrowWidth ;
	int columnWidth ;
	long threshold ;
	public QuoteExpandableAdapter(TrendPkSdLayout owner) {
		
		this.owner = owner;

		// The screen width minus six paddings is split into ten columns. With a 1080 width and
		// padding 10, columnWidth is 102, so the label is 122, the price 306 and the volume 82.
		columnWidth=(AppController.getScreenWidth()-owner.pixelPadding*6 )/10;
		wideWidth =columnWidth+ owner.pixelPadding * 2;
		narrowWidth = columnWidth - owner.pixelPadding * 2;
		priceWidth = columnWidth * 3;
		// The threshold and each header price are both multiplied by 1000 and truncated to long,
		// so they compare to three decimals; 12.3456 becomes 12345.
		threshold = (long) (1000 * QuoteUtils.parseFloatOrDefault(owner.stockData.groupTwo()));
	}
	public void setGroups(TradeRecord[] records)
	{
		groups = records; 
	}
	public int getGroupCount() {
		return this.groups == null ? 0 : this.groups.length;
	}

	public Object getGroup(int groupPosition) {
		return this.groups[groupPosition];
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// Only a null convertView triggers inflation, so a recycled header must already carry a
		// TextViewHolder tag.
		TextViewHolder tvh = null;
		if(convertView==null)
		{
			tvh = new TextViewHolder(owner);
			convertView = LayoutInflater.from(owner.getContext()).inflate(QuoteUtils.getLayoutId(owner.getContext(), "tzt_htscstyle_listitem_jjslisttitle"),null);
			tvh.label = (TextView)convertView.findViewById(QuoteUtils.getViewId(owner.getContext(), "tztJJSListLable"));
			tvh.price = (TextView)convertView.findViewById(QuoteUtils.getViewId(owner.getContext(), "tztJJSListPrice"));
			tvh.volume = (TextView)convertView.findViewById(QuoteUtils.getViewId(owner.getContext(),"tztJJSListVolume"));
			convertView.setTag(tvh);
		}else{
			tvh = (TextViewHolder)convertView.getTag();
		}
			
		tvh.label.setText(groups[groupPosition].title);
		tvh.price.setText(groups[groupPosition].price);
		tvh.volume.setText(groups[groupPosition].count);
		tvh.label.setWidth(wideWidth);
		tvh.price.setWidth(priceWidth);
		tvh.volume.setWidth(narrowWidth);
		long lValue = (long) (1000 * QuoteUtils.parseFloatOrDefault(groups[groupPosition].price));
		tvh.price.setTextColor(colorFor(lValue, threshold));
	        
	        
		return convertView;
	}
	// 高于基准、低于基准、持平分别对应的颜色
	int colorFor(long current, long previous) {
        // The comparisons are strict, so prices that truncate to the same value, such as 1.2341
        // and 1.2349 both becoming 1234, get the level color.
        if (current > previous)
            return -4248534;
        if (current < previous)
            return -10837751;
        return -3355444;
    }
	
	public int getChildrenCount(int groupPosition) {
		
		// The count includes the final divider, so a record with n items shows n-1 data rows
		// followed by the line.
		return this.groups[groupPosition].items.size();
	}

	public Object getChild(int groupPosition, int childPosition) {
		
		return this.groups[groupPosition].items.get(childPosition);
	}

	public long getChildId(int groupPosition, int childPosition) {
		
		return childPosition;
	}

	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// The last child is always replaced by a new divider, so the final entry of items is never
		// drawn as data.
		if(childPosition == groups[groupPosition].items.size()-1)
		{
			LinearLayout lineView = new LinearLayout(owner.getContext());
			convertView = lineView;
			lineView.setBackgroundColor(-13224394);
	        AbsListView.LayoutParams p = new AbsListView.LayoutParams(
	                ViewGroup.LayoutParams.MATCH_PARENT, owner.globals.dpToPixels(1));
	        lineView.setLayoutParams(p);
		}
		else
		{
			// A convertView without a holder, such as a previous divider, is re-inflated rather
			// than reused.
			TextViewHolder tvh = convertView == null ? null : (TextViewHolder) convertView.getTag();
				
			if(convertView==null ||  tvh == null)
			{
				tvh = new TextViewHolder(owner);
				convertView = LayoutInflater.from(owner.getContext()).inflate(QuoteUtils.getLayoutId(owner.getContext(), "tzt_htscstyle_listitem_jjslist"),null);
				tvh.label = (TextView)convertView.findViewById(QuoteUtils.getViewId(owner.getContext(), "tztJJSListLable"));
				tvh.price = (TextView)convertView.findViewById(QuoteUtils.getViewId(owner.getContext(), "tztJJSListPrice"));
				tvh.volume = (TextView)convertView.findViewById(QuoteUtils.getViewId(owner.getContext(),"tztJJSListVolume"));
				convertView.setTag(tvh);
			}
			else
			{
				tvh = (TextViewHolder)convertView.getTag();
			}
			
		        ListItem item;
				item = (ListItem) groups[groupPosition].items.get(childPosition);
				
				tvh.label.setText(item.labelText);
				tvh.label.setTextColor(item.labelColor);
				
				// A null price blanks the cell so a recycled row does not keep its old text; the
				// cell's previous color stays as it was.
				if(item.priceText!=null){
					tvh.price.setText(item.priceText);
					tvh.price.setTextColor(item.priceColor);
				}
				else{
					tvh.price.setText("");
				}
				
				// INVISIBLE keeps the volume column's width, so the child columns stay aligned
				// with the header's three columns.
				tvh.volume.setVisibility(View.INVISIBLE);
				
		        tvh.label.setWidth(wideWidth);
		        tvh.price.setWidth(priceWidth);
		        tvh.volume.setWidth(narrowWidth);
		               
		}
		
		return convertView;
	}


	 
	public boolean hasStableIds() {
		
		return true;
	}

	 
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		
		return true;
	}

}
