/*
 * Adapts a list of strings into rows for the host's indicator list: a non-empty string shows as
 * text, and an empty one shows as a separator line. One position is marked as selected and drawn
 * in a distinct text color. selectItem and scrollTo move that mark and redraw through
 * notifyDataSetChanged, and selectItem also reports the choice to the host as an offset code.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrendLandScape;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.landavan.R;

import java.util.ArrayList;

public class TechListAdapter extends BaseAdapter {
	final TrendLandscapeLayout host;
	private boolean numericMode;
	private LayoutInflater inflater;
	private int selected;
	private ArrayList items;

	public TechListAdapter(final TrendLandscapeLayout host, final Context c,
			final ArrayList items, final int selected,final boolean numericMode) {
		super();
		this.host = host;
		this.inflater = LayoutInflater.from(c);
		this.items = items;
		this.selected = selected;
		this.numericMode = numericMode;
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(final int position) {
		return null;
	}

	@Override
	public long getItemId(final int position) {
		return 0L;
	}

	@Override
	public View getView(final int position, final View convertView,
			final ViewGroup parent) {
		// A fresh view is inflated on every call, so non-selected rows always start with the
		// layout's default text color.
		View view = this.inflater.inflate(
				R.layout.wn_tech_right_listview_item, null);
		TechItemHolder holder = new TechItemHolder(this);
		holder.text = (TextView) view.findViewById(R.id.tech_right_listview_item_text);
		holder.line = view.findViewById(R.id.tech_right_listview_item_line);
		view.setTag(holder);
		if (position == this.selected)
			holder.text.setTextColor(-1);
		// Items must be Strings, and an empty string marks a separator row.
		if (((String) this.items.get(position)).length() > 0) {
			holder.text.setText((CharSequence) this.items.get(position));
			holder.text.setVisibility(View.VISIBLE);
			holder.line.setVisibility(View.GONE);
		} else {
			holder.text.setVisibility(View.GONE);
			holder.line.setVisibility(View.VISIBLE);
		}
		return view;
	}

	public void selectItem(final View view, final int position) {
		this.selected = position;
		this.notifyDataSetChanged();
		// Example: position 2 reports 10002 in numeric mode and 105 otherwise.
		if(numericMode)
			host.needsBellowView(position + 10000);
		else
			host.needsBellowView(position + 100 + 3);
	}

	public void scrollTo(final int position) {
		// The position is shifted back by three, so scrollTo(5) selects row 2 and scrolls to it.
		this.selected = position - 3;
		this.host.indicateList.smoothScrollToPosition(this.selected);
		this.notifyDataSetChanged();
	}
}
