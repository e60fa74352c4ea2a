/*
 * Shows up to twenty trade entries in at most ten two-column rows, where row i pairs item i on the
 * left with item i+10 on the right. Each half shows time, price, volume and trend icon, colored
 * from the item's own fields. setItems clears and refills the list object given to the
 * constructor, so the caller's list changes too.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.buysell;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landavan.R;
import com.landavan.android.simple.base.ListItem;

import java.util.List;

public class TradeDetailAdapter extends BaseAdapter
{
	Context context;
	List items;
	int rowHeight;
	float ratio;
	/**
	 * Starts at -1 before any row is built.
	 */
	int selected = -1;
	
	public TradeDetailAdapter(Context context, List items, float ratio, int rowHeight)
	{
		this.context = context;
		this.items = items;
		this.rowHeight = rowHeight;
		this.ratio = ratio;
	}
	
	public void setItems(List items) {
		
		this.items.clear();
		this.items.addAll(items);
		
        notifyDataSetChanged();
	}
	
	@Override
	public int getCount()
	{
		// Example: 15 items give 10 rows, and rows 0 to 4 also show items 10 to 14 on the right.
		return Math.min(this.items.size(), 10);
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// This is overwritten on every bind, so it tracks drawing order rather than any user
		// choice.
		selected = position;
		TradeDetailHolder holder = null;
		
		if(convertView == null)
		{
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.jx_mx_listview_item, null);
			   holder = new TradeDetailHolder(this);
			   holder.layout = (RelativeLayout)convertView.findViewById(R.id.jx_mx_listview_item_layout);
			   convertView.setTag(holder);
		}
		else
		{
			holder = (TradeDetailHolder)convertView.getTag();
		}
		// rowHeight is set on every bind, whether the view is recycled or not.
		RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) (holder.layout).getLayoutParams();
		p.height = rowHeight;
		holder.layout.setLayoutParams(p);
		// Text and icon views are looked up on each bind, and only the layout is cached at
		// inflation.
		holder.count1 = (TextView)convertView.findViewById(R.id.mx_listview_item_count1);
		holder.time1 = (TextView)convertView.findViewById(R.id.mx_listview_item_time1);
		holder.price1 = (TextView)convertView.findViewById(R.id.mx_listview_item_price1);
		
		holder.time2 = (TextView)convertView.findViewById(R.id.mx_listview_item_time2);
		holder.count2 = (TextView)convertView.findViewById(R.id.mx_listview_item_count2);
		holder.price2 = (TextView)convertView.findViewById(R.id.mx_listview_item_price2);
		holder.upDown1 = (ImageView)convertView.findViewById(R.id.mx_small_updown_image1);
		holder.upDown2 = (ImageView)convertView.findViewById(R.id.mx_small_updown_image2);
		
		holder.time1.setText(((ListItem)items.get(position)).label);
		holder.price1.setText(((ListItem) items.get(position)).price);
		holder.price1.setTextColor(((ListItem) items.get(position)).priceColor);
		holder.count1.setTextColor(((ListItem) items.get(position)).volumeColor);
		holder.count1.setText(((ListItem) items.get(position)).volume);
		holder.upDown1.setBackgroundResource(((ListItem) items.get(position)).trendIcon);

		// With 15 items, row 4 shows item 14 on the right. Row 5 would need item 15, so it gets
		// blank fields instead.
		if(position+10 < items.size())
		{
			holder.time2.setText(((ListItem) items.get(position+10)).label);
			holder.price2.setText(((ListItem) items.get(position+10)).price);
			holder.price2.setTextColor(((ListItem) items.get(position+10)).priceColor);
			holder.count2.setTextColor(((ListItem) items.get(position+10)).volumeColor);
			holder.count2.setText(((ListItem) items.get(position+10)).volume);
			holder.upDown2.setBackgroundResource(((ListItem) items.get(position+10)).trendIcon);

		}
		else
		{
			// Clearing stops a recycled view from keeping another row's right half.
			holder.count2.setText("");
			holder.time2.setText("");
			holder.price2.setText("");
			holder.upDown2.setBackgroundResource(0);
		}
		return convertView;
	}
}
