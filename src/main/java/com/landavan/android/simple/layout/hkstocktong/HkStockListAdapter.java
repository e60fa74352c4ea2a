/*
 * Adapts the owner's groups array to an expandable list. Each group shows a title row, then its
 * prebuilt header view as child 0, then one row per StockRow. Data and header views are read from
 * the owner on every call, so new data reaches the screen only when the owner replaces groups and
 * notifies the adapter. Child positions carry a one-place offset throughout because of the header
 * child.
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

class HkStockListAdapter extends BaseExpandableListAdapter {

	final HkStockListView owner;

	HkStockListAdapter(HkStockListView view) {
		owner = view;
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
		StockGroupHolder holder = null;
		// A recycled group view already carries its holder in its tag, so inflation and view
		// lookups happen only for new views.
		if (convertView == null) {
			holder = new StockGroupHolder(owner);
			convertView = LayoutInflater.from(owner.getContext()).inflate(
					QuoteUtils.getLayoutId(owner.getContext(),
							"tzt_htscstyle_listitem_title"), null);
			// Group title rows are four fifths of the list row height, the same ratio the owner
			// uses for its button bar.
			convertView.setLayoutParams(new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					owner.globals.getRowHeight() * 4 / 5));
			holder.closeImage = (ImageView) convertView
					.findViewById(QuoteUtils.getViewId(owner.getContext(),
							"tztCloseImage"));
			holder.titleText = (TextView) convertView.findViewById(QuoteUtils
					.getViewId(owner.getContext(), "tztTitle"));
			holder.moreImage = (ImageView) convertView.findViewById(QuoteUtils
					.getViewId(owner.getContext(), "tztMoreImage"));
			convertView.setTag(holder);
		} else {
			holder = (StockGroupHolder) convertView.getTag();
		}
		// The icon is set on every bind, recycled or not, so it follows the group's current
		// expanded state.
		holder.closeImage
				.setImageResource(QuoteUtils.getDrawableId(owner.getContext(),
						isExpanded ? "rb_sub" : "rb_add"));
		// Shows the first column of the owner's titleRows; the second column holds the group's
		// request key.
		holder.titleText.setText(owner.titleRows[groupPosition][0]);
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions and are reported stable because each group keeps a fixed slot in
		// the groups array.
		return true;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// One extra child for the header at position 0; with ten placeholder rows a group has
		// eleven children.
		return owner.groups[groupPosition].size() + 1;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Position 0 is the header and has no data object; position n maps to list index n - 1.
		return childPosition == 0 ? null : owner.groups[groupPosition].get(childPosition - 1);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// Child 0 returns the owner's prebuilt header for groups 0 to 2; for any other group
		// position convertView is returned unchanged.
		if (childPosition == 0) {
			switch (groupPosition) {
			case 0:
				convertView = owner.detailHeaderView;
				break;
			case 1:
				convertView = owner.zcHeaderView;
				break;
			case 2:
				convertView = owner.zc3HeaderView;
				break;

			default:
				break;
			}
		} else {
			// A recycled view without a holder tag, such as a header view, is not reused as a data
			// row; a new row is inflated instead. This code never tags the header views.
			StockChildHolder child = (convertView == null ? null
					: (StockChildHolder) convertView.getTag());
			if (child == null || convertView == null) {
				child = new StockChildHolder(owner);
				convertView = LayoutInflater.from(owner.getContext()).inflate(
						QuoteUtils.getLayoutId(owner.getContext(),
								"tzt_htscstyle_listitem"), null);
				convertView.setLayoutParams(new AbsListView.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						owner.globals.getRowHeight()));
				child.nameText = (TextView) convertView.findViewById(QuoteUtils
						.getViewId(owner.getContext(), "tztStockCodeName"));
				child.codeText = (TextView) convertView.findViewById(QuoteUtils
						.getViewId(owner.getContext(), "tztSotckCode"));
				child.priceText = (TextView) convertView
						.findViewById(QuoteUtils.getViewId(owner.getContext(),
								"tztCodePrice"));
				child.upPriceText = (TextView) convertView
						.findViewById(QuoteUtils.getViewId(owner.getContext(),
								"tztCodeUpPrice"));
				child.changeText = (TextView) convertView
						.findViewById(QuoteUtils.getViewId(owner.getContext(),
								"tztTextWillchange"));
				convertView.setTag(child);
			} else {
				child = (StockChildHolder) convertView.getTag();
			}
			StockRow row = (StockRow) owner.groups[groupPosition].get(childPosition - 1);
			child.nameText.setText(row.getName());
			child.codeText.setText(row.getCode());
			child.priceText.setText(row.getPrice());
			child.priceText.setTextColor(row.getNameColor());
			// Group 0 shows up price and change. Later groups put the remark in the change column
			// in the neutral colour and colour the up price with the change colour, matching the
			// relabelled headers the owner builds for those groups.
			if(groupPosition==0){
				child.upPriceText.setText(row.getUpPrice());
				child.changeText.setText(row.getChange());
				child.upPriceText.setTextColor(row.getUpPriceColor());
				child.changeText.setTextColor(row.getChangeColor());
			}else if(groupPosition>=1){
				child.changeText.setText(row.getRemark());
				child.upPriceText.setText(row.getUpPrice());//占比
			    child.changeText.setTextColor(row.getNeutralColor());
			    child.upPriceText.setTextColor(row.getChangeColor());
			}
			
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every child, the header included, is selectable, so header taps still reach the child
		// click listener, which ignores position 0.
		return true;
	}
}
