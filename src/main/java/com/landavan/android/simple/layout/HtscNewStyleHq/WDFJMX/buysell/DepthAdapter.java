/*
 * Binds up to ten ListItem entries into at most five two-column rows, where row i shows item i on
 * the left and item i+5 on the right. Each price is colored by comparing it with the prevClose
 * string passed in, and every row is forced to the given height. The fifth row swaps its center
 * line for an end marker.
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
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.ListItem;

import java.util.List;

public class DepthAdapter extends BaseAdapter
{
	Context context;
	List items;
	private int rowHeight;
	/*
	 * 昨收
	 */
	String prevClose;
	
	public DepthAdapter(Context context, List items, String pre, int rowHeight)
	{
		this.context = context;
		this.items = items;
		this.prevClose = pre;
		this.rowHeight = rowHeight;
	}
	@Override
	public int getCount()
	{
		// There are never more than five rows: 3 items give 3 rows, 8 or 12 items give 5, and
		// items past index 9 never appear.
		if(this.items.size()<6)
			return this.items.size();
		else
			return 5;
	}

	@Override
	public Object getItem(int position)
	{
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Guards positions beyond the fifth row, which getCount never reports.
		if(position>4) {
			return null;
		}
		DepthHolder holder = null;
		final ListItem item = (ListItem)items.get(position);

		// A recycled view already carries its DepthHolder as its tag, so the view lookups happen
		// only on first inflation.
		if (convertView == null)
		{
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.jx_mx_small_listview_item, null);
			holder = new DepthHolder(this);
		    holder.time1 = (TextView)convertView.findViewById(R.id.mx_small_listview_item_time1);
			holder.count1 = (TextView)convertView.findViewById(R.id.mx_small_listview_item_count1);
			holder.price1 = (TextView)convertView.findViewById(R.id.mx_small_listview_item_price1);
			holder.time2 = (TextView)convertView.findViewById(R.id.mx_small_listview_item_time2);
			holder.count2 = (TextView)convertView.findViewById(R.id.mx_small_listview_item_count2);
			holder.price2 = (TextView)convertView.findViewById(R.id.mx_small_listview_item_price2);
			holder.upDown1 = (ImageView)convertView.findViewById(R.id.mx_small_updown_image1);
			holder.upDown2 = (ImageView)convertView.findViewById(R.id.mx_small_updown_image2);
			holder.centerLine = convertView.findViewById(R.id.view_center_small);
			holder.centerEnd = convertView.findViewById(R.id.view_center_small_end);
			holder.layout1 = (RelativeLayout) convertView.findViewById(R.id.jx_mx_small_item_layout1);
			holder.layout2 = (RelativeLayout) convertView.findViewById(R.id.jx_mx_small_item_layout2);
			convertView.setTag(holder);
		}
		else
		{
			holder = (DepthHolder)convertView.getTag();
		}
		
		// A recycled view may come from another row, so both markers are set on every bind.
		if(position == 4)
		{
			holder.centerLine.setVisibility(View.INVISIBLE);
			holder.centerEnd.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.centerLine.setVisibility(View.VISIBLE);
			holder.centerEnd.setVisibility(View.INVISIBLE);
		}
		
		//set rowheight
		RelativeLayout.LayoutParams p =  (RelativeLayout.LayoutParams)holder.layout1.getLayoutParams();
		// Both halves get rowHeight on every bind, overriding the layout's own height.
		p.height = this.rowHeight;
		holder.layout1.setLayoutParams(p);
		RelativeLayout.LayoutParams p1 = (RelativeLayout.LayoutParams) (holder.layout2).getLayoutParams();
		p1.height = this.rowHeight;
		holder.layout2.setLayoutParams(p1);
		
		holder.time1.setText(item.label);
		setPriceWithColor(holder.price1, item.price);
		
		holder.count1.setTextColor(item.volumeColor);
		holder.count1.setText(item.volume);
		holder.upDown1.setBackgroundResource(item.trendIcon);
		
		// Example with 8 items: row 2 pairs items 2 and 7. Row 3 would need item 8, which does not
		// exist, so its right half is blanked.
		if(items.size()>5&&position+5<items.size())
		{
			holder.time2.setText(((ListItem)items.get(position+5)).label);
			setPriceWithColor(holder.price2,((ListItem) items.get(position+5)).price);
			holder.count2.setTextColor(((ListItem) items.get(position+5)).volumeColor);
			holder.count2.setText(((ListItem) items.get(position+5)).volume);
			holder.upDown2.setBackgroundResource(((ListItem) items.get(position+5)).trendIcon);
			
		}
		else
		{
			// Blanking matters because a recycled view may still show another row's right half.
			holder.time2.setText("");
			holder.price2.setText("");
			holder.count2.setText("");
			holder.upDown2.setBackgroundResource(0);
		}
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
		// Both strings go through QuoteUtils.parseFloatOrDefault. A price above prevClose takes
		// colorRise, a price below takes colorFall, and an equal price takes a fixed neutral
		// color.
		textView.setText(price);
		
		if (QuoteUtils.parseFloatOrDefault(this.prevClose) < QuoteUtils.parseFloatOrDefault(price))
		{
			textView.setTextColor(QuoteUtils.colorRise);
		}
		else if (QuoteUtils.parseFloatOrDefault(this.prevClose) > QuoteUtils.parseFloatOrDefault(price))
		{
			textView.setTextColor(QuoteUtils.colorFall);
		}
		else
		{
			textView.setTextColor(-4473925);
		}
	}
}
