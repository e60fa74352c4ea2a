/*
 * Shows every trade entry in a single column of time, price and volume rows. Each price is colored
 * by comparing it numerically with the prevClose string passed to the constructor. setItems clears
 * and refills the constructor's list object in place.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.buysell;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landavan.R;
import com.landavan.android.simple.base.ListItem;

import java.util.List;

public class TradeDetailLandAdapter extends BaseAdapter
{
	Context context;
	List items;
	int rowHeight;
	String prevClose;
	/**
	 * Set to the position most recently drawn by getView, and -1 before the first.
	 */
	int selected = -1;
	
	public TradeDetailLandAdapter(Context context, List items, String pre, int rowHeight)
	{
		this.context = context;
		this.items = items;
		this.rowHeight = rowHeight;
		this.prevClose = pre;
	}
	
	public void setItems(List items) {
		
		this.items.clear();
		this.items.addAll(items);
		
        notifyDataSetChanged();
	}
	
	@Override
	public int getCount()
	{
		return this.items.size();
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
		selected = position;
		TradeDetailLandHolder holder = null;
		// rowHeight is applied only when a row is first inflated, since recycled views already
		// carry it.
		if(convertView == null)
		{
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.jx_mx_landscape_listview_item, null);
			   holder = new TradeDetailLandHolder(this);
			   holder.layout = (RelativeLayout)convertView.findViewById(R.id.jx_mx_landscape_listview_item_layout);
			   RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) (holder.layout).getLayoutParams();
				p.height = this.rowHeight;
				holder.layout.setLayoutParams(p);
			   convertView.setTag(holder);
		}
		else
		{
			holder = (TradeDetailLandHolder)convertView.getTag();
		}
		
		// The text views are looked up on each bind and stored back into the holder.
		holder.count1 = (TextView)convertView.findViewById(R.id.mx_landscape_listview_item_count1);
		holder.time1 = (TextView)convertView.findViewById(R.id.mx_landscape_listview_item_time1);
		holder.price1 = (TextView)convertView.findViewById(R.id.mx_landscape_listview_item_price1);
		
		holder.time1.setText(((ListItem)items.get(position)).label);
		setPriceWithColor(holder.price1,((ListItem) items.get(position)).price);
		holder.count1.setTextColor(((ListItem) items.get(position)).volumeColor);
		holder.count1.setText(((ListItem) items.get(position)).volume);
		
		
		return convertView;
	}

	/**
	 * 设置当期价格附带颜色
	 * 
	 * @param textView
	 * @param price
	 */
	public void setPriceWithColor(TextView textView, String price)
	{
		textView.setText(price);
		float preCloseF = 0;
		float priceF = 0;
		// If either string fails to parse, the text is still set but its color is left as it was.
		// On a recycled view, that may be another row's color.
		try
		{
			preCloseF = Float.parseFloat(this.prevClose);
			priceF = Float.parseFloat(price);
		}
		catch (Exception e)
		{
			return;
		}
		// A price above prevClose, below it or equal to it each gets a different fixed color. For
		// example, prevClose 10.5 with price 10.8 takes the first.
		if (preCloseF < priceF)
		{
			textView.setTextColor(Color.parseColor("#DB0305"));
		}
		else if (preCloseF > priceF)
		{
			textView.setTextColor(Color.parseColor("#00b454"));
		}
		else
		{
			textView.setTextColor(Color.parseColor("#3F3D4A"));
		}
	}
}
