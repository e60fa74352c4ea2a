/*
 * Feeds the owner's groups and titleRows into an ExpandableListView, with one header per group and
 * one row view per StockRow. Every getter reads the owner's arrays on each call, so after the
 * owner replaces groups, notifyDataSetChanged is enough to redraw. Both view builders inflate a
 * layout once, cache its subviews in a holder stored as the view's tag, and reuse a recycled view
 * through that tag.
 */
package com.landavan.android.simple.layout.hkstocktong;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.landavan.android.simple.app.QuoteUtils;

/**
 * 沪港通->指数，期货等的页面
 */
class IndexListAdapter extends BaseExpandableListAdapter {
	final HkStockIndexView owner;

	IndexListAdapter(HkStockIndexView arg1) {
		super();
		this.owner=arg1;
		
	}

	@Override
	public int getGroupCount() {
		// groups and titleRows must have the same length, because getGroupView indexes both by the
		// same position.
		return owner.groups.length;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return owner.groups[groupPosition];
	}

	@Override
	public long getGroupId(int groupPosition) {
		return (long) groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		StockGroupHolder holder;
		if (convertView == null) {
			holder = new StockGroupHolder(owner);
			convertView = LayoutInflater
					.from(owner.getContext())
					.inflate(
							QuoteUtils.getLayoutId(owner.getContext(),
									"tzt_htscstyle_listitem_title"), null);
			// A width of -1 fills the parent; the header height is four fifths of
			// globals.getMediumSize(), the height used for child rows.
			convertView.setLayoutParams(new AbsListView.LayoutParams(-1,
					owner.globals.getMediumSize() * 4 / 5));
			holder.closeImage = (ImageView) convertView.findViewById(QuoteUtils
					.getViewId(owner.getContext(), "tztCloseImage"));
			holder.titleText = (TextView) convertView.findViewById(QuoteUtils
					.getViewId(owner.getContext(), "tztTitle"));
			holder.moreImage = (ImageView) convertView.findViewById(QuoteUtils
					.getViewId(owner.getContext(), "tztMoreImage"));
			convertView.setTag(holder);
		} else {
			holder = (StockGroupHolder) convertView
					.getTag();
		}

		// An expanded group shows the rb_sub image and a title of size 14; a collapsed group shows
		// rb_add at size 16.
		holder.closeImage.setImageResource(QuoteUtils.getDrawableId(
				owner.getContext(), isExpanded ? "rb_sub" : "rb_add"));
		holder.titleText.setText(owner.titleRows[groupPosition][0]);
		holder.titleText.setTextSize(isExpanded ? 14 : 16);
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return owner.groups[groupPosition].size();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return owner.groups[groupPosition].get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return (long) childPosition;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		// A recycled view is reused only if it carries a holder; otherwise a fresh view is
		// inflated and tagged.
		StockChildHolder holder = convertView != null ? (StockChildHolder) convertView
				.getTag() : null;
		if (convertView != null && holder != null) {
			holder = (StockChildHolder) convertView
					.getTag();
		} else {
			holder = new StockChildHolder(owner);
			convertView = LayoutInflater.from(owner.getContext()).inflate(
					QuoteUtils.getLayoutId(owner.getContext(),
							"tzt_htscstyle_listitem"), null);
			convertView.setLayoutParams(new AbsListView.LayoutParams(-1, owner.globals
					.getMediumSize()));
			holder.nameText = (TextView) convertView.findViewById(QuoteUtils
					.getViewId(owner.getContext(), "tztStockCodeName"));
			holder.codeText = (TextView) convertView.findViewById(QuoteUtils
					.getViewId(owner.getContext(), "tztSotckCode"));
			holder.priceText = (TextView) convertView.findViewById(QuoteUtils
					.getViewId(owner.getContext(), "tztCodePrice"));
			holder.upPriceText = (TextView) convertView.findViewById(QuoteUtils
					.getViewId(owner.getContext(), "tztCodeUpPrice"));
			holder.changeText = (TextView) convertView.findViewById(QuoteUtils
					.getViewId(owner.getContext(), "tztTextWillchange"));
			// The change field is hidden, but its text and color are still set for every row
			// below.
			holder.changeText.setVisibility(View.GONE);
			convertView.setTag(holder);
		}

		// Each child is cast to StockRow, so every list placed in groups must hold only StockRow
		// items.
		StockRow aStockRow = (StockRow) owner.groups[groupPosition].get(childPosition);
		holder.nameText.setText(aStockRow.getName());
		holder.codeText.setText(aStockRow.getCode());
		holder.priceText.setText(aStockRow.getPrice());
		holder.upPriceText.setText(aStockRow.getUpPrice());
		holder.changeText.setText(aStockRow.getChange());
		// Text colors come from the row itself, so the row decides its up and down coloring.
		holder.upPriceText.setTextColor(aStockRow.getUpPriceColor());
		holder.changeText.setTextColor(aStockRow.getChangeColor());
		return convertView;
	}
}
