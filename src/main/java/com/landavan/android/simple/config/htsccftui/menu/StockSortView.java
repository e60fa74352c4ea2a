/*
 * Page that lists the stocks held in AppController.groupTwo in a DragListView, under a title bar
 * with a back arrow. The constructor sets the page id, adjusts the bounds, loads groupTwo when it
 * is empty, and then builds the view. onShow rebuilds everything: first the title bar, then one
 * ListItem per stock with name, code, market and left offset. These go to a QuoteListAdapter that
 * also receives the page id. The list is a snapshot of groupTwo taken when onShow runs.
 */
package com.landavan.android.simple.config.htsccftui.menu;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.app.StockItem;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.ListItem;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.tool.DragListView;
import com.landavan.android.simple.tool.QuoteListAdapter;

import java.util.LinkedList;

public class StockSortView extends LayoutBase {
    public StockSortView(Activity c, View activeView, int listType,
                         PageConfig config) {
        // listType is used both as the base constructor's argument and as the page id.
        super(c, activeView, config, listType, false);
        // state.pageId must be set before onShow, which passes it to the list adapter.
        state.pageId = listType;
        // Bounds are adjusted for the toolbar and top split before onShow lays anything out.
        baseBounds = this.adjustForToolbar(true, baseBounds);
        baseBounds = this.addTopSplit(baseBounds);

        // 初始化自己选
        if (QuoteUtils.isVectorEmpty(AppController.groupTwo)) {
            globals.loadGroupTwo();
        }

        // 显示自选
        onShow();
    }

    @Override
    public void onShow() {

        // 显示
        this.removeAllViews();
        // set background
        this.setBackgroundColor(Color.rgb(240, 240, 240));
        // 刷新自选股排序头部
        onRefreshNewest();

        // 创建listview，加载自选股
        DragListView personalListView = new DragListView(getContext(),
                this, true);
        // Height is the content height minus twice the screen left offset. For example, 1000 minus
        // 2 times 15 gives 970.
        LayoutParams rlParams = new LayoutParams(
                this.getContentWidth(), this.getContentHeight()
                - AppController.getScreenLeft() * 2);
        personalListView.setLayoutParams(rlParams);
        personalListView
                .setScrollHandler(handler);
        personalListView.setDivider(new ColorDrawable(Color.rgb(218, 218, 218)));

        personalListView.setDividerHeight(globals.dpToPixels(1));

        // listItem
        final LinkedList listItems = new LinkedList();
        listItems.clear();

        if (listItems.size() <= 0) {
            if (!QuoteUtils.isVectorEmpty(AppController.groupTwo)) {
                ListItem listItem = null;

                // add all of them
                for (int i = 0; i < AppController.groupTwo.size(); i++) {
                    listItem = new ListItem();
                    listItem.text1 = ((StockItem) AppController.groupTwo.get(i))
                            .getName();
                    listItem.text2 = ((StockItem) AppController.groupTwo.get(i))
                            .getCode();
                    // The market value becomes its decimal string, for example 1 gives "1".
                    listItem.leftOffset = AppController.getScreenLeft();
                    listItem.stockType = ((StockItem) AppController.groupTwo.get(i))
                            .getMarket()
                            + "";

                    listItems.add(listItem);
                }
            }
        }

        // The adapter gets the page id set in the constructor.
        personalListView.setAdapter(new QuoteListAdapter(this.getContext(),
                personalListView, listItems, state.pageId));
        personalListView.setVerticalFadingEdgeEnabled(false);
        this.addView(personalListView);
    }

    private void onRefreshNewest() {
        LinearLayout titleBar = new LinearLayout(getContext());
        titleBar.setOrientation(LinearLayout.HORIZONTAL);
        // The title bar takes the footer view's current height.
        titleBar.setLayoutParams(new LayoutParams(this.getContentWidth(), globals.toViewGroup(hostView).footerView.getHeight()));
        titleBar.setBackgroundResource(QuoteUtils.getDrawableId(getContext(),
                "tzt_titlebarbg"));

        // 返回箭头
        LinearLayout.LayoutParams llParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        llParams.gravity = Gravity.CENTER;

        ImageView backImg = new ImageView(getContext());
        backImg.setLayoutParams(llParams);
        backImg.setImageResource(QuoteUtils.getDrawableId(this.getContext(),
                "tzt_navbarbackbg"));
        // The back arrow's click calls onBack through SortTitleClickListener.
        backImg.setOnClickListener(new SortTitleClickListener(this));

        ImageView backImg2 = new ImageView(getContext());
        LinearLayout.LayoutParams llParams2 = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        llParams2.rightMargin = globals.dpToPixels(10);
        backImg2.setLayoutParams(llParams2);
        backImg2.setScaleType(ImageView.ScaleType.FIT_END);
        backImg2.setImageResource(QuoteUtils.getDrawableId(this.getContext(),
                "tztmanageruserstock_addstock"));
        // An INVISIBLE view still takes its space in the row, unlike GONE.
        backImg2.setVisibility(View.INVISIBLE);

        LinearLayout.LayoutParams tvParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Weight 1 lets the title take all the width left between the two images.
        tvParams.weight = 1;
        tvParams.gravity = Gravity.CENTER;

        TextView backTv = new TextView(this.getContext());
        backTv.setLayoutParams(tvParams);
        backTv.setGravity(Gravity.CENTER);
        backTv.setTextColor(Color.rgb(240, 240, 240));
        backTv.setTextSize(globals.mainFontSize + 2);
        backTv.setText("自选股排序");
        TextPaint tp = backTv.getPaint();
        tp.setFakeBoldText(true);
        backTv.setSingleLine();

        titleBar.addView(backImg);
        titleBar.addView(backTv);
        titleBar.addView(backImg2);

        // Added before onShow adds the list, so the title bar sits above it.
        this.addView(titleBar);
    }
}
