/*
 * Feeds an ExpandableListView from an array of TradeOrderInfo groups: each group row shows the
 * group's header, price text and row count, and each child row shows one ListItem from that
 * group's rows list. Group and child views are recycled through a BuySellViewHolder kept as the
 * view's tag, so text, color and height are rewritten on every bind. setData swaps the quote and
 * groups and calls notifyDataSetChanged so the list asks again for counts and views. prevClose,
 * screenType and rowHeight are fixed at construction.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.buysell;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landavan.R;
import com.landavan.android.simple.base.ListItem;
import com.landavan.android.simple.base.QuoteData;
import com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.model.TradeOrderInfo;

public class BuySellExpandableAdapter extends BaseExpandableListAdapter {
	public Context context;
	public QuoteData quote;
	public TradeOrderInfo[] groups;
	public float prevClose;
	private int screenType;
	/**
	 * Height in pixels applied to the group and child row containers; 0 leaves each inflated
	 * layout's own height in place.
	 */
	private int rowHeight = 0;

	public BuySellExpandableAdapter(Context context, QuoteData quote,
			TradeOrderInfo[] groups, float prevClose, int screenType,
			int rowHeight) {
		this.context = context;
		this.quote = quote;
		this.groups = groups;
		this.prevClose = prevClose;
		this.screenType = screenType;
		this.rowHeight = rowHeight;
	}

	public void setData(QuoteData quote,TradeOrderInfo[] groups) {
		this.quote = quote;
		this.groups = groups;
		notifyDataSetChanged();
	}

	@Override
	public int getGroupCount() {
		// A null groups array counts as zero groups, so the list requests no group or child views
		// until setData supplies an array.
		return groups == null ? 0 : groups.length;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups[groupPosition];
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions, for groups here and for children within a group in getChildId.
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		BuySellViewHolder holder = null;
		// Only a new row is inflated and searched for its views; a recycled row reuses the holder
		// stored in its tag.
		if (convertView == null) {
			holder = new BuySellViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.jx_buysell_groupview, null);

			holder.groupName = (TextView) convertView
					.findViewById(R.id.jx_buysell_buytext);
			holder.groupCount = (TextView) convertView
					.findViewById(R.id.jx_buysell_buytext_count);
			holder.groupPrice = (TextView) convertView
					.findViewById(R.id.jx_buysell_buytext_price);
			holder.groupLayout = (RelativeLayout) convertView
					.findViewById(R.id.groupReLayout);

			convertView.setTag(holder);
		} else {
			holder = (BuySellViewHolder) convertView.getTag();
		}

		// 修改行高的位置
		if (rowHeight != 0) {
			// The cast needs groupReLayout's parent in jx_buysell_groupview to be a
			// RelativeLayout, since layout params take the parent's type.
			RelativeLayout.LayoutParams relLayoutParam = (RelativeLayout.LayoutParams) holder.groupLayout
					.getLayoutParams();
			relLayoutParam.height = rowHeight;
			holder.groupLayout.setLayoutParams(relLayoutParam);
		}

		holder.groupName.setText(groups[groupPosition].header);
		holder.groupPrice.setText(groups[groupPosition].name);
		holder.groupCount.setText(groups[groupPosition].rowCount);
		// The name field holds the price text. A price above prevClose is red; equal, lower or
		// non-numeric is green.
		boolean aboveClose = false;
		try {
			// Example with prevClose 10.0: name "10.5" is red, while "10" or "--" is green.
			aboveClose = Float.parseFloat(groups[groupPosition].name) > prevClose;
		} catch (NumberFormatException e) {
			// Not a number: treated as not above prevClose.
		}
		if (aboveClose) {
			holder.groupPrice.setTextColor(Color.parseColor("#cc0000"));
		} else {
			holder.groupPrice.setTextColor(Color.parseColor("#00e300"));
		}

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Needs a non-null group at this position; children are rows.get(0) up to rows.get(size -
		// 1).
		return groups[groupPosition].rows.size();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groups[groupPosition].rows.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		BuySellViewHolder holder = null;
		if (convertView == null) {
			holder = new BuySellViewHolder(this);
			// Only screenType 2112 selects the landscape child layout; every other value uses the
			// portrait one.
			if (screenType == 2112) // 横屏
				convertView = LayoutInflater.from(context).inflate(
						R.layout.jx_buyselbus_child_landscape, null);
			else
				// 竖屏
				convertView = LayoutInflater.from(context).inflate(
						R.layout.jx_buyselbus_child, null);

			holder.childCount = (TextView) convertView
					.findViewById(R.id.jx_buysell_child_count);
			holder.childName = (TextView) convertView
					.findViewById(R.id.jx_buysell_child_name);
			holder.childLayout = (RelativeLayout) convertView
					.findViewById(R.id.jx_buysellbus_item_linearlayout);

			convertView.setTag(holder);
		} else {
			holder = (BuySellViewHolder) convertView.getTag();
		}
		// 修改子条目view的高度
		if (rowHeight != 0 && holder.childLayout != null) {

			// The null check lets a child layout without jx_buysellbus_item_linearlayout skip the
			// height change.
			RelativeLayout.LayoutParams relLayoutParam = (RelativeLayout.LayoutParams) holder.childLayout
					.getLayoutParams();
			relLayoutParam.height = rowHeight;
			holder.childLayout.setLayoutParams(relLayoutParam);
		}

		// Elements of rows must be ListItem instances: text1 fills the count view and text2 the
		// name view.
		ListItem item = (ListItem) groups[groupPosition].rows.get(childPosition);
		holder.childCount.setText(item.text1);
		// A null text2 clears the name, so a recycled row never shows the previous child's name.
		if(item.text2 != null)
			holder.childName.setText(item.text2);
		else
			holder.childName.setText("");

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
