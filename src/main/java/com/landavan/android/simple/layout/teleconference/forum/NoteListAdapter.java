/*
 * BaseAdapter that shows StockItem rows in the teleconference_item_holder_detail layout, keeping
 * one NoteViewHolder per recycled row view. The list is stored as given, so getCount and getView
 * read the caller's list directly. setItems swaps the list and redraws.
 */
package com.landavan.android.simple.layout.teleconference.forum;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.landavan.R;
import com.landavan.android.simple.layout.teleconference.StockItem;

import java.util.List;

public class NoteListAdapter extends BaseAdapter{
	/**
	 * Raw list; every element must be a StockItem, or getView throws ClassCastException.
	 */
	private List items;
	private Context context;
	
	public NoteListAdapter(Context context,List items){
		this.context = context;
		this.items = items;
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
		// Position doubles as the id, so an id follows the slot, not the item, when the data
		// changes.
		return position;
	}
	
	public void setItems(List items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NoteViewHolder holder;
		// A new row inflates the layout and caches its four TextViews in a holder stored as the
		// view tag; recycled rows reuse that holder.
		if(convertView == null){
			holder = new NoteViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.teleconference_item_holder_detail, parent, false);
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
			holder.durationView = (TextView) convertView.findViewById(R.id.tv_shijian);
			holder.enterView = (TextView) convertView.findViewById(R.id.tv_enter);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
			
			convertView.setTag(holder);
		}else{
			holder = (NoteViewHolder) convertView.getTag();
		}
		holder.titleView.setText(((StockItem) items.get(position)).getName());
		// The volume is a count of seconds split into minutes and seconds. For example, 125 gives
		// 2 and 5, shown as "2:5" because the seconds are not zero-padded. A non-numeric volume
		// throws NumberFormatException.
		long min = Long.parseLong(((StockItem) items.get(position)).getVolume())/60;
		long sec = Long.parseLong(((StockItem) items.get(position)).getVolume())%60;
		holder.durationView.setText(min+":"+sec);
		holder.enterView.setText(((StockItem) items.get(position)).getMarket());
		holder.timeView.setText(((StockItem) items.get(position)).getRemark());
		
		return convertView;
	}


}
