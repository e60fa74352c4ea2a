/*
 * Adapts the owning view's groups and titleRows arrays to the expandable list, with one group per
 * array entry and one child per StockRow. Group and child rows are inflated once and then reused
 * through a holder stored in the view tag, so later calls only rebind data. Counts and items are
 * read live from owner.groups, so a rebuilt array appears once the list is told to refresh.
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

class IndexListAdapter2 extends BaseExpandableListAdapter {
    final IndexExpandableView owner;

    IndexListAdapter2(IndexExpandableView expandableView) {
        this.owner = expandableView;
    }

    @Override
    public int getGroupCount() {
        return this.owner.groups.length;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.owner.groups[groupPosition];
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions. Because hasStableIds is true, the list treats the same position as
        // the same item across refreshes.
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        StockGroupHolder groupHolder;
        // A recycled header is assumed to carry a StockGroupHolder tag; only a null view triggers
        // inflation.
        if (convertView == null) {
            groupHolder = new StockGroupHolder(
                    this.owner);
            convertView = LayoutInflater
                    .from(this.owner.getContext())
                    .inflate(
                            QuoteUtils.getLayoutId(this.owner
                                            .getContext(),
                                    "tzt_htscstyle_listitem_title"), null);
            // -1 is MATCH_PARENT width. The header is four fifths of the global row height, so 100
            // gives 80, with integer division rounding down.
            convertView
                    .setLayoutParams(new AbsListView.LayoutParams(
                            -1, this.owner.globals.getRowHeight() * 4 / 5));
            groupHolder.closeImage = ((ImageView) convertView
                    .findViewById(QuoteUtils.getViewId(this.owner
                            .getContext(), "tztCloseImage"))); // icon
            groupHolder.titleText = ((TextView) convertView
                    .findViewById(QuoteUtils.getViewId(
                            this.owner.getContext(), "tztTitle"))); // 标题
            groupHolder.moreImage = ((ImageView) convertView
                    .findViewById(QuoteUtils.getViewId(this.owner
                            .getContext(), "tztMoreImage")));
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (StockGroupHolder) convertView.getTag();
        }
        // Rebound on every call because a recycled header may belong to the other group or state.
        // The expanded state gets rb_sub at size 14, and the collapsed state gets rb_add at size
        // 16.
        groupHolder.closeImage.setImageResource(
                QuoteUtils.getDrawableId(this.owner.getContext(),
                        isExpanded ? "rb_sub" : "rb_add"));
        groupHolder.titleText
                .setText(this.owner.titleRows[groupPosition][0]);
        groupHolder.titleText.setTextSize(isExpanded ? 14 : 16);
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The child count is the current list size: six and ten from the placeholders until
        // replies arrive.
        return this.owner.groups[groupPosition].size();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return this.owner.groups[groupPosition].get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        // A recycled view without a tag is treated like no view and inflated fresh.
        StockChildHolder childHolder = convertView != null ? (StockChildHolder) convertView
                .getTag() : null;
        if ((convertView == null) || (childHolder == null)) {
            childHolder = new StockChildHolder(
                    this.owner);
            convertView = LayoutInflater
                    .from(this.owner.getContext())
                    .inflate(
                            QuoteUtils.getLayoutId(this.owner
                                    .getContext(),
                                    "tzt_htscstyle_listitem"), null);
            convertView
                    .setLayoutParams(new AbsListView.LayoutParams(
                            -1, this.owner.globals.getRowHeight()));

            childHolder.nameImage = ((TextView) convertView
                    .findViewById(QuoteUtils.getViewId(this.owner
                            .getContext(), "tztStockCodeNameImage")));
            childHolder.nameText = ((TextView) convertView
                    .findViewById(QuoteUtils.getViewId(this.owner
                            .getContext(), "tztStockCodeName"))); // 个股名
            childHolder.codeText = ((TextView) convertView
                    .findViewById(QuoteUtils.getViewId(
                            this.owner.getContext(), "tztSotckCode"))); // 个股代码
            childHolder.priceText = ((TextView) convertView
                    .findViewById(QuoteUtils.getViewId(
                            this.owner.getContext(), "tztCodePrice"))); // 个股最新价
            childHolder.upPriceText = ((TextView) convertView
                    .findViewById(QuoteUtils.getViewId(this.owner
                            .getContext(), "tztCodeUpPrice")));
            childHolder.changeText = ((TextView) convertView
                    .findViewById(QuoteUtils.getViewId(this.owner
                            .getContext(), "tztTextWillchange")));
            // These three views are hidden only at inflation, and nothing below shows them again.
            // Code and change still receive text but stay invisible.
            childHolder.changeText.setVisibility(View.GONE);
            childHolder.codeText.setVisibility(View.GONE);
            childHolder.nameImage.setVisibility(View.GONE);

            convertView.setTag(childHolder);
        }
        StockRow row = (StockRow) this.owner.groups[groupPosition]
                .get(childPosition);
        childHolder.nameText.setText(row.getName());
        // Unit 2 is scaled pixels, so names are 18sp whatever the layout's default size.
        childHolder.nameText.setTextSize(2, 18);
        childHolder.codeText.setText(row.getCode());
        childHolder.priceText.setText(row.getPrice());
        childHolder.upPriceText.setText(row.getUpPrice());
        childHolder.changeText.setText(row.getChange());

        // Colors come from the row on every bind, so a reused view never keeps the previous row's
        // colors.
        childHolder.upPriceText.setTextColor(row
                .getUpPriceColor());
        childHolder.changeText.setTextColor(row
                .getChangeColor());

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children must be selectable for IndexChildClickListener to receive their taps.
        return true;
    }
}
