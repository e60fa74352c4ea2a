/*
 * Feeds the expandable list of the rise and fall ranking view. Groups and children are read
 * straight from the owner's groups array and titleRows, so the list shows whichever lists the
 * owner last placed there once notifyDataSetChanged is called. Group and child views each reuse
 * their inflated layout through a holder kept in the view tag, and ids are plain positions.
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

	class RankListAdapter extends BaseExpandableListAdapter {
		/**
		 * The view whose groups, titleRows, globals and context every callback reads; nothing is
		 * copied into the adapter.
		 */
		final RiseFallRankView owner;

		RankListAdapter(RiseFallRankView owner) {
			this.owner = owner;
		}

		public int getGroupCount() {
			return this.owner.groups.length;
		}

		public Object getGroup(int groupPosition) {
			return this.owner.groups[groupPosition];
		}

		public long getGroupId(int groupPosition) {
			return (long) groupPosition;
		}

		public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
				ViewGroup parent) {
			StockGroupHolder holder;
			// A new header is inflated only when no recycled view is passed; a recycled one
			// already carries its holder as its tag.
			if (convertView == null) {
				holder = new StockGroupHolder(this.owner);
				convertView = LayoutInflater.from(this.owner.getContext())
						.inflate(
								QuoteUtils.getLayoutId(this.owner.getContext(),
										"tzt_htscstyle_listitem_title"), null);
				// A width of -1 is MATCH_PARENT. Headers are 4/5 of a row high, so a 60 px row
				// gives 48 px.
				convertView.setLayoutParams(new AbsListView.LayoutParams(-1,
						this.owner.globals.getRowHeight() * 4 / 5));
				holder.closeImage = ((ImageView) convertView.findViewById(QuoteUtils
						.getViewId(this.owner.getContext(), "tztCloseImage")));
				holder.titleText = ((TextView) convertView.findViewById(QuoteUtils
						.getViewId(this.owner.getContext(), "tztTitle")));
				holder.moreImage = ((ImageView) convertView.findViewById(QuoteUtils
						.getViewId(this.owner.getContext(), "tztMoreImage")));
				convertView.setTag(holder);
			} else {
				holder = (StockGroupHolder) convertView.getTag();
			}

			// The drawable follows the expanded flag, so expanding or collapsing redraws the
			// header with the other image.
			holder.closeImage.setImageResource((QuoteUtils.getDrawableId(this.owner.getContext(),isExpanded?"tzt_gjsc_closestocklist":"tzt_gjsc_openstocklist")));
			// Column 0 of titleRows is the shown title; column 1 holds the ZF or DF code that the
			// group-click listener passes on.
			holder.titleText.setText(this.owner.titleRows[groupPosition][0]);
			return convertView;
		}

		public int getChildrenCount(int groupPosition) {
			return this.owner.groups[groupPosition].size();
		}

		public Object getChild(int groupPosition, int childPosition) {
			return this.owner.groups[groupPosition].get(childPosition);
		}

		public long getChildId(int groupPosition, int childPosition) {
			return (long) childPosition;
		}

		public boolean hasStableIds() {
			return true;
		}

		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {
			// A recycled view is reused only if its tag holds a holder; otherwise a fresh
			// full-height row is inflated.
			StockChildHolder existing = convertView != null ? (StockChildHolder) convertView
					.getTag() : null;
			StockChildHolder holder;
			if (convertView != null && existing != null) {
				holder = (StockChildHolder) convertView.getTag();
			} else {
				holder = new StockChildHolder(this.owner);
				convertView = LayoutInflater.from(this.owner.getContext()).inflate(
						QuoteUtils.getLayoutId(this.owner.getContext(),
								"tzt_htscstyle_listitem"), (ViewGroup) null);
				convertView.setLayoutParams(new AbsListView.LayoutParams(-1,
						this.owner.globals.getRowHeight()));
				holder.nameText = ((TextView) convertView.findViewById(QuoteUtils
						.getViewId(this.owner.getContext(), "tztStockCodeName")));
				holder.codeText = ((TextView) convertView.findViewById(QuoteUtils
						.getViewId(this.owner.getContext(), "tztSotckCode")));
				holder.priceText = ((TextView) convertView.findViewById(QuoteUtils
						.getViewId(this.owner.getContext(), "tztCodePrice")));
				holder.upPriceText = ((TextView) convertView.findViewById(QuoteUtils
						.getViewId(this.owner.getContext(), "tztCodeUpPrice")));
				holder.changeText = ((TextView) convertView.findViewById(QuoteUtils
						.getViewId(this.owner.getContext(), "tztTextWillchange")));
				convertView.setTag(holder);
			}

			// Rows are cast to StockRow. The placeholder rows from createEmptyList show "--" in
			// every field until data loads.
			StockRow row = (StockRow) this.owner.groups[groupPosition].get(childPosition);
			holder.nameText.setText(row.getName());
			holder.codeText.setText(row.getCode());
			holder.nameText.setTextColor(row.getNameColor());
			holder.codeText.setTextColor(row.getCodeColor());
			holder.priceText.setText(row.getPrice());
			holder.priceText.setTextColor(row.getNameColor());
			// The rise group (0) shows the up price and the change in their own fields. Every
			// later group shows the change in the up-price field and the remark, in the neutral
			// color, in the change field.
			if (groupPosition == 0) {
				holder.upPriceText.setText(row.getUpPrice());
				holder.changeText.setText(row.getChange());
				holder.upPriceText.setTextColor(row.getUpPriceColor());
				holder.changeText.setTextColor(row.getChangeColor());
			} else if (groupPosition >= 1) {
				holder.changeText.setText(row.getRemark());
				holder.upPriceText.setText(row.getChange());
				holder.changeText.setTextColor(row.getNeutralColor());
				holder.upPriceText.setTextColor(row.getChangeColor());
			}

			return convertView;
		}

		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	}
