/*
 * Adapts the search screen's ListItem rows to a ListView row with three text columns: market name,
 * code and name. The list is held by reference, so callers change rows by mutating it or by
 * swapping a new one in with setResults, then invalidating.
 */
package com.landavan.android.simple.layout.teleconference;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.landavan.R;
import com.landavan.android.simple.base.ListItem;

import java.util.LinkedList;

public class SearchResultAdapter extends BaseAdapter {

	final StockSearchActivity activity;

	private Context context;
	private LinkedList results;

	SearchResultAdapter(StockSearchActivity activity, Context context, LinkedList results) {
		this.activity = activity;
		this.results = results;
		this.context = context;
	}

	public void setResults(LinkedList results) {
		this.results = results;
	}

	@Override
	public int getCount() {
		return results.size();
	}

	@Override
	public Object getItem(int position) {
		return results.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Position doubles as the id, which ResultItemClickListener uses to index the activity's
		// results.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a fresh row on every call and does not reuse convertView, so nothing from a
		// recycled row carries over.
		View item = LayoutInflater.from(context).inflate(R.layout.amt_querystock_listitem_simple, null);
		TextView column1 = (TextView) item.findViewById(R.id.amt_querystock_col1);
		TextView column2 = (TextView) item.findViewById(R.id.amt_querystock_col2);
		TextView column3 = (TextView) item.findViewById(R.id.amt_querystock_col3);

		ListItem stockitem = (ListItem) results.get(position);
		// The activity turns the market id into a display name; empty or unknown ids show its
		// fallback label.
		column1.setText(activity.getMarketName(stockitem.market));
		column2.setText(stockitem.code);
		column3.setText(stockitem.name);
		return item; 
	}
}
