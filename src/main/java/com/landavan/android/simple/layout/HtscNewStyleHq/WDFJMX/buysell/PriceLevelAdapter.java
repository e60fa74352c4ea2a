/*
 * Lists price levels as rows of price label, formatted volume and a progress bar that measures
 * each volume against maxVolume. Volumes are numeric strings parsed on every bind, and screenType
 * picks between two row layouts. setItems appends batches instead of replacing them.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.buysell;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.landavan.R;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.ListItem;

import java.util.ArrayList;
import java.util.List;

public class PriceLevelAdapter extends BaseAdapter
{
	List items = new ArrayList();
	Context context;
	int screenType;
	long maxVolume;

	public PriceLevelAdapter(Context context,List items,long maxVolume,int screenType)
	{
		this.context = context;
		this.items = items;
		this.maxVolume = maxVolume;
		this.screenType = screenType;
	}
	
	/**
	 * Null or empty input is ignored. A batch is appended when the list is empty or when its first
	 * label differs from the current first label. A batch starting with the same label is dropped,
	 * though the list is still redrawn.
	 */
	public void setItems(List items) {
		if(items == null || items.size() <= 0){
			return;
		}
		if(this.items != null && this.items.size() > 0)
		{
			if(!((ListItem)this.items.get(0)).label.equals(((ListItem) items.get(0)).label))
			{
				this.items.addAll(items);
			}
		}
		else
		{
			this.items.addAll(items);
		}

		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		return items.size();
	}



	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PriceLevelHolder holder = null;
		if(convertView == null)
		{
			// The layout is picked only when a view is inflated, so a recycled view keeps the
			// layout it was built with.
			if(screenType == 2109)
			{
				convertView = LayoutInflater.from(context).inflate(
						R.layout.jx_fj_landscape_listview_item, null);
			}
			else
			{
				convertView = LayoutInflater.from(context).inflate(
						R.layout.jx_fj_listview_item, null);
			}
			holder = new PriceLevelHolder(this);
			convertView.setTag(holder);
		}
		else
		{
			holder = (PriceLevelHolder)convertView.getTag();
		}

		holder.countView = (TextView)convertView.findViewById(R.id.fj_count_item);
		holder.priceView = (TextView)convertView.findViewById(R.id.fj_price_item);
		holder.progressBar = (ProgressBar)convertView.findViewById(R.id.fj_pro_item);

		if (items != null && items.size() > 0) {
			bindBar(maxVolume, items, position,holder.progressBar);
			// The volume must parse as a long, or Long.parseLong throws.
			holder.countView.setText(QuoteUtils.formatLongValue(Long.parseLong(((ListItem)items.get(position)).volume)));
			holder.countView.setTextColor(Color.parseColor("#a8a8a8"));//a8a8a8
			holder.priceView.setText(((ListItem)items.get(position)).label);
			holder.priceView.setTextColor(((ListItem)items.get(position)).labelColor);
		}

		return convertView;
	}

	public void bindBar(long maxVolume, List items, int position,ProgressBar progressBar){
		// ProgressBar takes int bounds, so a maxVolume above Integer.MAX_VALUE is shifted right
		// until it fits, and each volume is shifted by the same count. Example: maxVolume 2^32 has
		// 33 bits against 31, so the shift is 2. The max becomes 2^30, and a volume of 2^31
		// becomes 2^29, which gives a half-full bar.
		if (maxVolume > Integer.MAX_VALUE)
		{
			// the item is shifted by the same amount as the maximum so the bar stays proportional
			int shift = Long.toBinaryString(maxVolume).length() - Integer.toBinaryString(Integer.MAX_VALUE).length();
			progressBar.setMax((Integer.valueOf(scaleValue(maxVolume))));
			progressBar.setProgress((int) (Long.parseLong(((ListItem)items.get(position)).volume) >> shift));
		}
		else
		{
			// Within int range both values are used directly, so the volume string must parse as
			// an int here.
			progressBar.setMax(Integer.valueOf(String.valueOf(maxVolume)));
			progressBar.setProgress(Integer.valueOf(((ListItem)items.get(position)).volume));
		}

	}

	/**
	 * 把超出INT界限的数缩小为INT值
	 */
	public String scaleValue(long value)
	{
		String tmp = Long.toBinaryString(value);
		String intStr = Integer.toBinaryString(Integer.MAX_VALUE);
		// Shifting by the difference in bit length leaves exactly 31 bits, so the result never
		// exceeds Integer.MAX_VALUE.
		return String.valueOf(value >> (tmp.length() - intStr.length()));
	}
}
