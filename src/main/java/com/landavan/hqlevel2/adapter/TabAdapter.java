/*
 * Feeds a list of tab labels to a RecyclerView and creates TabViewHolder rows, which read the
 * adapter's selectedIndex and listener fields directly. Changing the selection or the list rebinds
 * every row, so the highlight moves with the selection.
 */
package com.landavan.hqlevel2.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.landavan.R;

import java.util.ArrayList;

public class TabAdapter extends RecyclerView.Adapter {

	private ArrayList items;
	int selectedIndex = 0;
	TabListener listener;

	public TabAdapter(ArrayList dateList, int selectedIndex) {
		
		this.items = dateList;
	}

	@Override
	public int getItemCount() {
		// A null list shows as an empty strip instead of failing.
		return items == null ? 0 : items.size();
		
	}
	
	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
		notifyDataSetChanged();
	}
	
	public void setItems(ArrayList items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
		// Items must be Strings, or this cast throws.
		String item = (String)items.get(pos);
		TabViewHolder viewHolder = (TabViewHolder) holder;
		viewHolder.bind(item);
	}
	
	/**
	 * A row click calls this listener directly, so set it before tabs can be clicked.
	 */
	public void setListener(TabListener listener) {
		this.listener = listener;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
		Context ctx = parent.getContext();
		LayoutInflater inflater = LayoutInflater.from(ctx);
		View view = inflater.inflate(R.layout.level2_zlt_hq_tab_item_big, parent, false);
		return new TabViewHolder(this, view);
	}

	

}
