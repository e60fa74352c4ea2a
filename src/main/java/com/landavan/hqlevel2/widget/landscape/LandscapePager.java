/*
 * Builds a three-page landscape quote pager with a tab strip, and sends each quote refresh to
 * whichever page is on screen. The first refreshData call finds no pager, so it inflates the
 * layout and calls initPager. Later calls only reload the current page. getPageViews fixes the
 * page order as ShiDangView, QueueView, MxView. The indexes 0, 1 and 2 in refreshData,
 * onPageSelected, onPagerReady and PagerAutoSwitchListener all rely on that order. createPager
 * adds the ViewPager into landscapeView, so it can only work after refreshData has inflated that
 * view.
 */
package com.landavan.hqlevel2.widget.landscape;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landavan.R;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.StockItem;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.base.QuoteData;
import com.landavan.android.simple.base.ResultInfo;
import com.landavan.hqlevel2.widget.HtscHqLevelBasePager;

import java.util.ArrayList;

/** 横屏模式的分页容器 */
public class LandscapePager extends HtscHqLevelBasePager {

    QuoteData dataSource;
    /**
     * A value in dp, converted with AppController.dpToPixels and subtracted from the screen height
     * to size the pages.
     */
    private static int statusBarHeight = 31;

    PageConfig screenRect = null;
    LinearLayout tabLayout;
    private ShiDangView shiDangView;
    PageConfig pagerRect;
    private StockItem stockInfo;
    private QueueView queueView;
    private MxView mxView;
    private View landscapeView;

    public LandscapePager(Context context, PageConfig screenRect, StockItem stockInfo) {
        super(context);
        this.screenRect = screenRect;
        this.stockInfo = stockInfo;
        // The rectangle starts at the origin, keeps the full screen width and drops the status bar
        // height. It is passed only to MxView.
        pagerRect = new PageConfig(0, 0, screenRect.width, screenRect.height - AppController.getInstance().dpToPixels(statusBarHeight));
    }

    public void release() {

    }

    /**
     * The first call builds the views. Each later call reloads only the visible page, so pages off
     * screen keep their last data until they are shown or refreshed.
     */
    public void refreshData(ResultInfo result, QuoteData newData) {
        this.dataSource = newData;
        if (pager != null) {
            if (pager.getCurrentItem() == 0) {
                if (shiDangView != null) {
                    shiDangView.refresh();
                }
            } else if (pager.getCurrentItem() == 1) {
                if (queueView != null) {
                    queueView.refresh();
                }
            } else if (pager.getCurrentItem() == 2) {
                // MxView has no separate refresh step, so its full request is sent again. It asks
                // from the same start position each time.
                mxView.requestData();
            }
        } else {
            // The layout is inflated and attached before initPager, because createPager adds the
            // ViewPager into landscapeView.
            landscapeView = View.inflate(getContext(), R.layout.level2_zlt_hq_pager_landscape, null);
            addView(landscapeView);
            // tabLayout must be found before initPager, since onPagerReady and highlightTab read
            // its children.
            tabLayout = (LinearLayout) landscapeView.findViewById(R.id.zlt_toptab_layout);
            initPager(landscapeView);
        }
    }

    /**
     * Every child of tabLayout is cast to TextView, so the tab strip may hold only TextViews. The
     * child at pageIndex gets the selected text and background colours, and every other child gets
     * the unselected pair.
     */
    private void highlightTab(int pageIndex) {
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            TextView tv = (TextView) tabLayout.getChildAt(i);
            if (i == pageIndex) {
                tv.setTextColor(Color.parseColor("#FFFFFF"));
                tv.setBackgroundColor(Color.parseColor("#282830"));
            } else {
                tv.setTextColor(Color.parseColor("#a8a8a8"));
                tv.setBackgroundColor(Color.parseColor("#1f1e26"));
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public ArrayList getPageViews() {
        ArrayList pages = new ArrayList();

        shiDangView = new ShiDangView(getContext(), stockInfo);
        // Only the first page is built and requested up front. The other two build and send their
        // first request in show(), which onPageSelected calls when the user first reaches them.
        shiDangView.show();
        queueView = new QueueView(getContext(), stockInfo);
        mxView = new MxView(getContext(), pagerRect, stockInfo);

        // The order these pages are added is the page index used everywhere else in this class.
        pages.add(shiDangView);
        pages.add(queueView);
        pages.add(mxView);
        return pages;
    }

    @Override
    public void onPageSelected(int pageIndex) {
        highlightTab(pageIndex);
        switch (pageIndex) {
            case 0:
                shiDangView.show();
                break;
            case 1:
                queueView.show();
                break;
            case 2:
                mxView.show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPagerReady() {
        // Tab child i selects page i, so the order of the tab children in the layout must match
        // the page order.
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            tabLayout.getChildAt(i).setOnClickListener(new TabClickListener(this, i));
        }
    }

    @Override
    public ViewPager createPager() {
        HtscHqLevelBasePager.HqViewPager pager = new HtscHqLevelBasePager.HqViewPager(getContext());
        ((ViewGroup) landscapeView).addView(pager, new LinearLayout.LayoutParams(-1, -1));
        pager.setForceClick(true);
        // With forced clicks on, a tap on the pager moves it to the next page and wraps after the
        // last one.
        pager.setClickCallback(new PagerAutoSwitchListener(this, pager));

        return pager;
    }

}
