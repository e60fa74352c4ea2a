/*
 * Binds the groups array of IndustryRankPanel to an expandable list. Group 0 gets a zero-height
 * header above the owner's indexLayout, and group 1's children reuse the owner's hotSectorLayout.
 * Every later group renders StockRow children in an inflated row, with a holder kept in the view
 * tag. Headers of later groups show an expand or collapse icon, and take their title and tag from
 * titleRows, which GroupClickListener also reads.
 */
package com.landavan.android.simple.layout.hkstocktong;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.QuoteUtils;

class PanelExpandableAdapter extends BaseExpandableListAdapter {
	final IndustryRankPanel owner;

	PanelExpandableAdapter(IndustryRankPanel owner) {
		this.owner = owner;
	}

	public int getGroupCount() {
		// The group count is groups.length, so titleRows needs an entry for each index above 0,
		// because getGroupView reads those entries.
		return owner.groups.length;
	}

	public Object getGroup(int groupPosition) {
		return owner.groups[groupPosition];
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}



	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		StockGroupHolder tvh = null;
		if (groupPosition == 0) { // 第一组的标题是空白行。 
			LinearLayout lineView = new LinearLayout(owner.getContext());
			convertView = lineView;
	        // A height of 0 keeps the row in the list but shows nothing. This new view has no tag,
	        // so if it is later offered as convertView it fails the tag check below and the header
	        // is inflated again.
	        AbsListView.LayoutParams p = new AbsListView.LayoutParams(
	                ViewGroup.LayoutParams.MATCH_PARENT, 0 
	                );
	        lineView.setLayoutParams(p);
			lineView.setBackgroundColor(-14474709);
		} else {
			// A null convertView, or one without a holder tag such as group 0's blank row, gets a
			// freshly inflated header.
			if (convertView == null || convertView.getTag()==null) {
				tvh = new StockGroupHolder(owner);
				convertView = LayoutInflater.from(owner.getContext()).inflate(QuoteUtils.getLayoutId(owner.getContext(),"tzt_htscstyle_listitem_title"), null);

				// The header is four fifths of the medium size tall; a medium size of 100 gives 80
				// pixels.
				AbsListView.LayoutParams p = new AbsListView.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, owner.globals
								.getMediumSize() * 4 / 5);
				convertView.setLayoutParams(p);
				tvh.closeImage = (ImageView)convertView.findViewById(QuoteUtils.getViewId(owner.getContext(), "tztCloseImage"));
				tvh.titleText = (TextView)convertView.findViewById(QuoteUtils.getViewId(owner.getContext(), "tztTitle"));
				tvh.moreImage = (ImageView)convertView.findViewById(QuoteUtils.getViewId(owner.getContext(), "tztMoreImage"));
				convertView.setTag(tvh);
			} else {
				tvh = (StockGroupHolder) convertView.getTag();
			}

			// Expanded groups show rb_sub with a 14sp title; collapsed groups show rb_add with a
			// 16sp title.
			tvh.closeImage.setImageResource(QuoteUtils.getDrawableId(owner.getContext(), isExpanded ? "rb_sub": "rb_add"));
			tvh.titleText.setText(owner.titleRows[groupPosition][0]);
			tvh.titleText.setTextSize(isExpanded ? 14 : 16);
			// Column 1 of titleRows is stored on the more icon; it is the same value
			// GroupClickListener passes to onItemSelected.
			tvh.moreImage.setTag(owner.titleRows[groupPosition][1]);
		}
		return convertView;
	}

	public int getChildrenCount(int groupPosition) {
		
		// The child count is the size of the group's list. This also holds for groups 0 and 1,
		// where every child position maps to one embedded layout.
		return this.owner.groups[groupPosition].size();
	}

	public Object getChild(int groupPosition, int childPosition) {
		
		return this.owner.groups[groupPosition].get(childPosition);
	}

	public long getChildId(int groupPosition, int childPosition) {
		
		return childPosition;
	}

	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		
		// Groups 0 and 1 return the owner's prebuilt layouts whatever convertView holds and
		// whatever childPosition is.
		if (groupPosition == 0) {
			View body = owner.indexLayout;
			convertView = body;
		} else if (groupPosition == 1) {
			View leadingLayout = owner.hotSectorLayout;
			convertView = leadingLayout;
		} else {
			// A null convertView, or one without a tag such as an embedded layout, is replaced by
			// a freshly inflated stock row.
			StockChildHolder tvh = convertView != null ? (StockChildHolder) convertView.getTag() : null;;
				if(convertView==null || tvh == null) {
					tvh = new StockChildHolder(owner);
					convertView = LayoutInflater.from(owner.getContext()).inflate(QuoteUtils.getLayoutId(owner.getContext(), "tzt_htscstyle_listitem"), null);
					// Child rows are one full medium size tall, taller than the four-fifths header
					// rows.
					AbsListView.LayoutParams p = new AbsListView.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, owner.globals
									.getMediumSize());
					convertView.setLayoutParams(p);
					tvh.nameImage=(TextView)convertView.findViewById(QuoteUtils.getViewId(owner.getContext(), "tztStockCodeNameImage"));
					tvh.nameText = (TextView)convertView.findViewById(QuoteUtils.getViewId(owner.getContext(), "tztStockCodeName"));
					tvh.codeText = (TextView)convertView.findViewById(QuoteUtils.getViewId(owner.getContext(), "tztSotckCode"));
					tvh.priceText = (TextView)convertView.findViewById(QuoteUtils.getViewId(owner.getContext(), "tztCodePrice"));
					tvh.upPriceText = (TextView)convertView.findViewById(QuoteUtils.getViewId(owner.getContext(), "tztCodeUpPrice"));
					tvh.changeText = (TextView)convertView.findViewById(QuoteUtils.getViewId(owner.getContext(), "tztTextWillchange"));
					convertView.setTag(tvh);
				} else {
					tvh = (StockChildHolder) convertView.getTag();
				}

				// The row's subtitle is checked as a code. When AppController accepts it, a badge
				// label is shown before the name; otherwise the badge is set to GONE and takes no
				// space.
				String strCode = ((StockRow)owner.groups[groupPosition].get(childPosition)).getSubtitle();
				if (AppController.getInstance().isValidCode(strCode)){
					tvh.nameImage.setVisibility(View.VISIBLE);
					tvh.nameImage.setText("融");
				} else {
					tvh.nameImage.setVisibility(View.GONE);
				}

				StockRow stockRowOne = ((StockRow)owner.groups[groupPosition].get(childPosition));
				tvh.nameText.setText(stockRowOne.getName());
				tvh.codeText.setText(stockRowOne.getCode());
				tvh.priceText.setText(stockRowOne.getPrice());
				tvh.upPriceText.setText(stockRowOne.getUpPrice());
				// The third group from the end (index 5 when there are 8 groups) shows the ratio
				// in a fixed light color. All other stock groups show the change in the row's own
				// change color.
				if(groupPosition == owner.groups.length - 3){
					tvh.changeText.setText(stockRowOne.getRatio());
				}
				else{
					tvh.changeText.setText(stockRowOne.getChange());
				}
				
				tvh.upPriceText.setTextColor(stockRowOne.getUpPriceColor());
				if(groupPosition == owner.groups.length - 3){
					tvh.changeText.setTextColor(Color.rgb(0xf5, 0xf5, 0xe6));
				}
				else{
					tvh.changeText.setTextColor(stockRowOne.getChangeColor());				
				}
			
		}

		return convertView;
	}

	public boolean hasStableIds() {
		
		// The ids reported as stable are plain group and child positions.
		return true;
	}
	
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		
		// Returning true for every child keeps each row enabled for clicks, so ChildClickListener
		// receives taps in any group.
		return true;
	}
}
