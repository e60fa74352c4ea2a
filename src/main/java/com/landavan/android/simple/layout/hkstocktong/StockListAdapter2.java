/*
 * Adapts the sector panel's groups and titleRows to an expandable list. Group 0 shows the panel's
 * single panelView as each of its children. The other groups inflate stock rows and reuse them
 * through a StockChildHolder tag. The text and color of the last column depend on a group's
 * distance from the end of groups, so the order of the groups array decides the layout.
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

class StockListAdapter2 extends BaseExpandableListAdapter {
    final HotSectorPanel owner;

    StockListAdapter2(HotSectorPanel hotBoardPanel) {
        this.owner = hotBoardPanel;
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
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        StockGroupHolder groupHolder;
        // Only a null view leads to inflation; a reused header must already carry a
        // StockGroupHolder tag.
        if (convertView == null) {
            groupHolder = new StockGroupHolder(
                    this.owner);
            convertView = LayoutInflater
                    .from(this.owner.getContext())
                    .inflate(
                            QuoteUtils.getLayoutId(this.owner
                                            .getContext(),
                                    "tzt_htscstyle_listitem_title"),
                            null);
            // Full width (-1) and four fifths of the row height, so 90 gives 72.
            convertView
                    .setLayoutParams(new AbsListView.LayoutParams(
                            -1,
                            this.owner.globals.getRowHeight() * 4 / 5));

            groupHolder.closeImage = ((ImageView) convertView
                    .findViewById(QuoteUtils.getViewId(this.owner
                            .getContext(), "tztCloseImage")));
            groupHolder.titleText = ((TextView) convertView
                    .findViewById(QuoteUtils.getViewId(
                            this.owner.getContext(), "tztTitle")));
            groupHolder.moreImage = ((ImageView) convertView
                    .findViewById(QuoteUtils.getViewId(this.owner
                            .getContext(), "tztMoreImage")));
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (StockGroupHolder) convertView.getTag();
        }
        // The icon follows the expanded state and is set on every bind, since a header may be
        // reused in the other state.
        groupHolder.closeImage.setImageResource(
                QuoteUtils.getDrawableId(this.owner.getContext(),
                        isExpanded ? "tzt_gjsc_closestocklist"
                                : "tzt_gjsc_openstocklist"));// 是否打开小图标
        groupHolder.titleText.setText(this.owner.titleRows[groupPosition][0]);
        // Column 1 of titleRows, the group's id, is stored as the extra icon's tag and overwritten
        // on each bind.
        groupHolder.moreImage
                .setTag(this.owner.titleRows[groupPosition][1]);
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The child count is the list size, even for group 0, whose children all share panelView.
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
        // Every child of group 0 returns the same panelView object, ignoring convertView and the
        // row data.
        if (groupPosition == 0) {
            convertView = this.owner.panelView;
        } else {
            // A reused view with no tag is inflated again rather than rebound.
            StockChildHolder childHolder = convertView != null ? (StockChildHolder) convertView
                    .getTag() : null;
            if ((convertView == null) || (childHolder == null)) {// 检查Child是否需要更新
                childHolder = new StockChildHolder(
                        this.owner);
                convertView = LayoutInflater.from(this.owner.getContext())
                        .inflate(
                                QuoteUtils.getLayoutId(this.owner.getContext(), "tzt_htscstyle_listitem"),
                                null);
                convertView
                        .setLayoutParams(new AbsListView.LayoutParams(
                                -1,this.owner.globals.getRowHeight()));

                childHolder.nameText = ((TextView) convertView
                        .findViewById(QuoteUtils.getViewId(this.owner.getContext(), "tztStockCodeName")));
                childHolder.codeText = ((TextView) convertView
                        .findViewById(QuoteUtils.getViewId( this.owner.getContext(), "tztSotckCode")));

                childHolder.priceText = ((TextView) convertView
                        .findViewById(QuoteUtils.getViewId(
                                        this.owner.getContext(),"tztCodePrice")));
                childHolder.upPriceText = ((TextView) convertView
                        .findViewById(QuoteUtils.getViewId(this.owner
                                .getContext(), "tztCodeUpPrice")));

                childHolder.changeText = ((TextView) convertView
                        .findViewById(QuoteUtils.getViewId( this.owner
                                .getContext(), "tztTextWillchange")));
                // The holder is stored as the tag so the next reuse skips inflation and view
                // lookups.
                convertView.setTag(childHolder);
            }
            // getChangeColor receives each row's upPrice before that row is bound.
            this.owner.getChangeColor(((StockRow) this.owner.groups[groupPosition]
                    .get(childPosition)).getUpPrice());

            StockRow row = (StockRow) this.owner.groups[groupPosition]
                    .get(childPosition);
            childHolder.nameText.setText(row.getName());
            childHolder.codeText.setText(row.getCode());
            childHolder.priceText
                    .setText(row.getPrice());
            childHolder.upPriceText.setText(row.getUpPrice());
            // With five groups, group 3 shows the note, group 2 the ratio, and groups 1 and 4 the
            // change. With two groups, neither index test can match a stock row, so every row
            // shows the change.
            if (groupPosition == this.owner.groups.length - 2)
                childHolder.changeText.setText(row
                        .getNote());
            else if (groupPosition == this.owner.groups.length - 3)
                childHolder.changeText.setText(row
                        .getRatio());
            else {
                childHolder.changeText.setText(row
                        .getChange());
            }

            // Colors are set on every bind so reused rows never keep the previous row's colors.
            childHolder.nameText.setTextColor(row
                    .getNameColor());
            childHolder.codeText.setTextColor(row
                    .getCodeColor());

            // The price text reuses the row's name color.
            childHolder.priceText.setTextColor(row.getNameColor());
            childHolder.upPriceText.setTextColor(row.getUpPriceColor());
            // The ratio group uses the warning color, and every other stock group uses the change
            // color.
            if (groupPosition == this.owner.groups.length - 3)
                childHolder.changeText.setTextColor(row
                        .getWarningColor());
            else
                childHolder.changeText.setTextColor(row
                        .getChangeColor());
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
