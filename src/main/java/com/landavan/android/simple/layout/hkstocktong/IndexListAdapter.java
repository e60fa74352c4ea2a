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
		// titleRows needs at least as many entries as groups, since getGroupView indexes it by
		// group position.
		return owner.groups.length;
	}

	@Override
	public Object getGroup(int var1) {
		return owner.groups[var1];
	}

	@Override
	public long getGroupId(int var1) {
		return (long) var1;
	}

	@Override
	public View getGroupView(int var1, boolean var2, View var3, ViewGroup var4) {
		StockGroupHolder var6;
		// Header views are recycled through the holder stored in the tag.
		if (var3 == null) {
			var6 = new StockGroupHolder(owner);
			var3 = LayoutInflater
					.from(owner.getContext())
					.inflate(
							QuoteUtils.getLayoutId(owner.getContext(),
									"tzt_htscstyle_listitem_title"), null);
			// The header is 4/5 of a child row's height. For example, if getDpPixelsM is 100, the
			// header is 80 and a child row is 100.
			var3.setLayoutParams(new AbsListView.LayoutParams(-1,
					owner.globals.getMediumSize() * 4 / 5));
			var6.closeImage = (ImageView) var3.findViewById(QuoteUtils
					.getViewId(owner.getContext(), "tztCloseImage"));
			var6.titleText = (TextView) var3.findViewById(QuoteUtils
					.getViewId(owner.getContext(), "tztTitle"));
			var6.moreImage = (ImageView) var3.findViewById(QuoteUtils
					.getViewId(owner.getContext(), "tztMoreImage"));
			var3.setTag(var6);
		} else {
			var6 = (StockGroupHolder) var3
					.getTag();
		}

		// An expanded group shows "rb_sub" with 14 text; a collapsed one shows "rb_add" with 16
		// text.
		var6.closeImage.setImageResource(QuoteUtils.getDrawableId(
				owner.getContext(), var2 ? "rb_sub" : "rb_add"));
		var6.titleText.setText(owner.titleRows[var1][0]);
		var6.titleText.setTextSize(var2 ? 14 : 16);
		return var3;
	}

	@Override
	public int getChildrenCount(int var1) {
		return owner.groups[var1].size();
	}

	@Override
	public Object getChild(int var1, int var2) {
		return owner.groups[var1].get(var2);
	}

	@Override
	public long getChildId(int var1, int var2) {
		return (long) var2;
	}

	@Override
	public boolean isChildSelectable(int var1, int var2) {
		return true;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getChildView(int var1, int var2, boolean var3, View var4,
			ViewGroup var5) {
		// A recycled view is reused only if it already has a holder tag. Otherwise a new row is
		// inflated.
		StockChildHolder var6 = var4 != null ? (StockChildHolder) var4
				.getTag() : null;
		if (var4 != null && var6 != null) {
			var6 = (StockChildHolder) var4
					.getTag();
		} else {
			var6 = new StockChildHolder(owner);
			var4 = LayoutInflater.from(owner.getContext()).inflate(
					QuoteUtils.getLayoutId(owner.getContext(),
							"tzt_htscstyle_listitem"), null);
			var4.setLayoutParams(new AbsListView.LayoutParams(-1, owner.globals
					.getMediumSize()));
			var6.nameText = (TextView) var4.findViewById(QuoteUtils
					.getViewId(owner.getContext(), "tztStockCodeName"));
			var6.codeText = (TextView) var4.findViewById(QuoteUtils
					.getViewId(owner.getContext(), "tztSotckCode"));
			var6.priceText = (TextView) var4.findViewById(QuoteUtils
					.getViewId(owner.getContext(), "tztCodePrice"));
			var6.upPriceText = (TextView) var4.findViewById(QuoteUtils
					.getViewId(owner.getContext(), "tztCodeUpPrice"));
			var6.changeText = (TextView) var4.findViewById(QuoteUtils
					.getViewId(owner.getContext(), "tztTextWillchange"));
			// The change column stays hidden, but it is still filled on every bind.
			var6.changeText.setVisibility(View.GONE);
			var4.setTag(var6);
		}

		// Rows are read from owner.groups, not from domesticRows or futuresRows directly.
		StockRow aStockRow = (StockRow) owner.groups[var1].get(var2);
		var6.nameText.setText(aStockRow.getName());
		var6.codeText.setText(aStockRow.getCode());
		var6.priceText.setText(aStockRow.getPrice());
		var6.upPriceText.setText(aStockRow.getUpPrice());
		var6.changeText.setText(aStockRow.getChange());
		var6.upPriceText.setTextColor(aStockRow.getUpPriceColor());
		var6.changeText.setTextColor(aStockRow.getChangeColor());
		return var4;
	}
}
