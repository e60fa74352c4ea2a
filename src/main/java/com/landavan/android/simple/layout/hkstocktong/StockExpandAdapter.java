/*
 * Feeds the owner's grouped stock lists to an ExpandableListView. Group and child counts and items
 * come straight from owner.groups, whose lists must hold StockRow objects. Group headers take
 * their title and code from owner.titleRows at the same position. Both view builders reuse a
 * recycled row when its tag carries their holder. Otherwise they inflate a layout that QuoteUtils
 * looks up by name and cache the found sub-views in a new holder.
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

class StockExpandAdapter extends BaseExpandableListAdapter {
	final MarketOverviewView owner;

	StockExpandAdapter(MarketOverviewView owner) {
		super();
		this.owner = owner;
	}

	@Override
	public int getGroupCount() {
		return owner.groups.length;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return owner.groups[groupPosition];
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		StockGroupHolder groupHolder = null;
		// A recycled view whose tag holds no holder is treated like no view, and a new row is
		// inflated.
		if (convertView != null) {
			groupHolder = (StockGroupHolder) convertView.getTag();
		}
		if ((convertView == null) || (groupHolder == null)) {
			groupHolder = new StockGroupHolder(owner);
			LayoutInflater infalInflater = LayoutInflater
					.from(owner.getContext());
			convertView = infalInflater.inflate(
					QuoteUtils.getLayoutId(owner.getContext(),
							"tzt_htscstyle_listitem_title"), null);
			// Inflating with a null parent drops the layout's own root size, so the row height is
			// set here. It is four fifths of getMediumSize() with integer division, so 48 gives
			// 38.
			convertView.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT,
					(owner.globals.getMediumSize() * 4) / 5));

			groupHolder.closeImage = (ImageView) convertView
					.findViewById(QuoteUtils.getViewId(owner.getContext(),
							"tztCloseImage"));

			groupHolder.titleText = (TextView) convertView
					.findViewById(QuoteUtils.getViewId(owner.getContext(),
							"tztTitle"));

			groupHolder.moreImage = (ImageView) convertView
					.findViewById(QuoteUtils.getViewId(owner.getContext(),
							"tztMoreImage"));
			// The holder rides in the tag, so the next reuse of this view skips inflation and the
			// id lookups.
			convertView.setTag(groupHolder);
		}
		// Icon and title size are set on every call, because a recycled row may come from a group
		// in the other expanded state.
		groupHolder.closeImage.setImageResource(QuoteUtils.getDrawableId(
				owner.getContext(), isExpanded ? "rb_sub" : "rb_add"));

		groupHolder.titleText.setText(owner.titleRows[groupPosition][0]);
		groupHolder.titleText.setTextSize(isExpanded ? 14 : 16);

		// The more icon carries the group's code from column 1 of titleRows, the same value
		// GroupClickListener3 passes on.
		groupHolder.moreImage
				.setTag(owner.titleRows[groupPosition][1]);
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
		return childPosition;
	}

	/**
	 * Ids equal positions, so they match items only while groups and their lists keep their order.
	 */
	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		StockChildHolder childHolder = null;
		if (convertView != null) {
			childHolder = (StockChildHolder) convertView.getTag();
		}
		// Same reuse check as getGroupView, here with a StockChildHolder in the tag.
		if ((convertView == null) || (childHolder == null)) {
			childHolder = new StockChildHolder(owner);
			LayoutInflater factory = LayoutInflater.from(owner.getContext());
			convertView = factory.inflate(QuoteUtils.getLayoutId(
					owner.getContext(), "tzt_htscstyle_listitem"),
					null);
			// Child rows are a full getMediumSize() tall, taller than the four-fifths group
			// headers.
			convertView.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, owner.globals
							.getMediumSize()));

			childHolder.nameText = (TextView) convertView
					.findViewById(QuoteUtils.getViewId(owner.getContext(),
							"tztStockCodeName"));
			childHolder.codeText = (TextView) convertView
					.findViewById(QuoteUtils.getViewId(owner.getContext(),
							"tztSotckCode"));
			childHolder.priceText = (TextView) convertView
					.findViewById(QuoteUtils.getViewId(owner.getContext(),
							"tztCodePrice"));
			childHolder.upPriceText = (TextView) convertView
					.findViewById(QuoteUtils.getViewId(owner.getContext(),
							"tztCodeUpPrice"));
			childHolder.changeText = (TextView) convertView
					.findViewById(QuoteUtils.getViewId(owner.getContext(),
							"tztTextWillchange"));

			convertView.setTag(childHolder);
		}

		// This cast requires every group list to hold StockRow objects. Only the up/down and
		// change texts get per-row colors here; the other texts keep the layout's colors.
		StockRow stockItem = (StockRow) owner.groups[groupPosition]
				.get(childPosition);

		childHolder.nameText.setText(stockItem.getName());
		childHolder.codeText.setText(stockItem.getCode());
		childHolder.priceText.setText(stockItem.getPrice());
		childHolder.upPriceText.setText(stockItem.getUpPrice());
		childHolder.changeText.setText(stockItem.getChange());

		childHolder.upPriceText.setTextColor(stockItem.getUpPriceColor());
		childHolder.changeText.setTextColor(stockItem.getChangeColor());
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
