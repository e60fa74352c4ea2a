/*
 * Adapter for the main grid of all index items, showing each item's trimmed name styled by its
 * selected flag. Each call inflates a new cell instead of reusing the recycled view, so an
 * invalidated data set redraws with current flags.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.landavan.R;

import java.util.List;

class ZhishuGridAdapter extends BaseAdapter {

	final HqIndexEditLayout host;

	private Context context;

	private List items;

	private LayoutInflater inflater;

	public ZhishuGridAdapter(HqIndexEditLayout host, Context context,
							 List items) {
		super();
		this.host = host;
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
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
	public View getView(int position, View view, ViewGroup parent) {
		View v = inflater.inflate(R.layout.grid_item, null);
		TextView tv = (TextView) v.findViewById(R.id.item_text);
		tv.setText(((IndexItem)items.get(position)).getName().toString().trim());
		// Selected items get the off background and dark text; unselected ones get the on
		// background and light text.
		if(((IndexItem)items.get(position)).isSelected()){
			tv.setBackgroundResource(R.drawable.amt_hq_editzhishu_off);
			tv.setTextColor(Color.parseColor("#4D4C56"));
		}else{
			tv.setBackgroundResource(R.drawable.amt_hq_editzhishu_on);
			tv.setTextColor(Color.parseColor("#C8C8BF"));
		}
		return v;
	}

}
