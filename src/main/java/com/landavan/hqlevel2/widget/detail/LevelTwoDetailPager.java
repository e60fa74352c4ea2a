/*
 * Hosts a large level-2 quote panel: a horizontal tab strip above a ViewPager. The pages are, in
 * order, the snapshot, ten-level depth, order queue, tick detail, an optional fund page and the
 * price-level page. ensureHeaderInflated builds the header, tab strip and pager lazily on the
 * first showStockPage or updateStock call. getPageViews creates the page views and fills the tab
 * titles. onPageSelected, refreshCurrentPage and onPageScrollStateChanged then treat page
 * positions as plain indexes, and onTabSelected and onPageSelected keep tab clicks and swipes in
 * step.
 */
package com.landavan.hqlevel2.widget.detail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.landavan.R;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.StockItem;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.base.QuoteData;
import com.landavan.android.simple.base.ResultInfo;
import com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend.FundTrendView;
import com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend.WudangLayoutListener;
import com.landavan.android.simple.tool.Logger;
import com.landavan.common.AppConstants;
import com.landavan.common.share.StockTypes;
import com.landavan.hqlevel2.adapter.ShadowDecoration;
import com.landavan.hqlevel2.adapter.TabAdapter;
import com.landavan.hqlevel2.adapter.TabListener;
import com.landavan.hqlevel2.widget.HtscHqLevelBasePager;
import com.landavan.hqlevel2.widget.depth.PankouView;

import java.util.ArrayList;

@SuppressLint("ViewConstructor")
public class LevelTwoDetailPager extends HtscHqLevelBasePager implements TabListener {
    private View headerView;
    RecyclerView tabRecycler;
    TabAdapter tabAdapter;
    private View closeView;
    private FundTrendView fundView;
    private Level2DepthView tenLevelView;//十档

    private QueueBigView entrustView;//委托队列
    private PriceLevelView priceLevelView;//分价
    private PankouView snapshotView;//盘口
    private TradeDetailView tickView;//成交明细
    /**
     * Tab labels, rebuilt by getPageViews in the same order as the pages, so title i names page i.
     */
    private ArrayList titles;

    private QuoteData stockInfo;


    /**
     * Decides what position 4 holds: when true it is the fund page and price level sits at 5; when
     * false price level moves to 4 and there is no position 5.
     */
    private boolean showFundTab = true;
    /**
     * Time of the last throttled fund refresh in refreshCurrentPage; starts at 0 and is not
     * touched when onPageSelected requests fund data.
     */
    private long lastFundRefreshTime = 0;
    WudangLayoutListener wudangLayoutListener;
    private StockItem stockContext;

    private static int bottomOffsetDp = 45;

    /**
     * Bounds handed to the tick, fund and price-level pages.
     */
    private PageConfig pageBounds;

    /**
     * Keeps the incoming width but resets the origin to 0,0 and trims the height by 45 dp; for
     * example, if dpToPixels(45) returns 135, a height of 1920 becomes 1785.
     */
    public LevelTwoDetailPager(Context context, PageConfig bounds, WudangLayoutListener wudangLayoutListener, StockItem stockContext) {
        super(context);
        this.wudangLayoutListener = wudangLayoutListener;
        this.stockContext = stockContext;
        this.pageBounds = new PageConfig(0, 0, bounds.width,
                bounds.height - AppController.getInstance().dpToPixels(bottomOffsetDp));
        showFundTab = StockTypes.isDirectCode(this.stockContext.getMarket());
    }


    /**
     * Selects the tab first. Only the snapshot page is bound here; the other pages load when they
     * are selected or refreshed.
     */
    public void showStockPage(ResultInfo res, QuoteData stockInfo, int tabIndex) {
        this.stockInfo = stockInfo;
        ensureHeaderInflated();
        pager.setCurrentItem(tabIndex);
        if (tabIndex == 0) {
            snapshotView.bindData(this.stockInfo);
        }
    }

    /**
     * Stores the quote even while another tab is shown, so selecting the snapshot later through
     * onPageSelected shows the latest value.
     */
    public void updateStock(ResultInfo res, QuoteData stockInfo) {
        ensureHeaderInflated();

        this.stockInfo = stockInfo;
        if (pager != null && pager.getCurrentItem() == 0) {
            snapshotView.bindData(this.stockInfo);
        }
    }

    /**
     * Polls only the visible page. Positions 4 and 5 follow the same fund or price-level layout
     * that getPageViews builds.
     */
    public void refreshCurrentPage() {
        if (pager != null) {
            switch (pager.getCurrentItem()) {
                case 1:
                    if (tenLevelView != null) {
                        tenLevelView.refreshIfIdle();
                    }
                    break;
                case 2:
                    if (entrustView != null) {
                        entrustView.refreshIfIdle();
                    }
                    break;
                case 3:
                    if (tickView != null) {
                        tickView.refresh();
                    }
                    break;
                case 4:
                    if (showFundTab) {
                        // Throttles fund polling: with a timeout of 3000 ms, a call 2000 ms after
                        // the last one does nothing, while one 3500 ms later requests data and
                        // restarts the clock.
                        if (fundView != null &&
                                (System.currentTimeMillis() - lastFundRefreshTime
                                        > AppConstants.timeoutMillis)) {
                            lastFundRefreshTime = System.currentTimeMillis();
                            fundView.requestData();
                        }
                    } else {
                        if (priceLevelView != null) {
                            priceLevelView.requestData();
                        }
                    }
                    break;
                case 5:
                    if (priceLevelView != null) {
                        priceLevelView.requestData();
                    }
                    break;
                default:
                    Logger.debug("zll", "refresh m_viewPager.getCurrentItem() = " + pager.getCurrentItem());
                    break;
            }

        }
    }

    /**
     * Runs only once. headerView must be assigned before initRecycler and initPager, because both
     * look up views in it and createPager adds the pager into it.
     */
    private void ensureHeaderInflated() {
        if (headerView == null) {
            headerView = View.inflate(getContext(), R.layout.level2_zlt_hq_big, null);
            addView(headerView);
            initRecycler();
            initPager(headerView);
        }
    }

    /**
     * Adds titles and views in matching pairs so tab and page indexes line up, giving six pages
     * with the fund pair or five without it. If the tab adapter already exists, it receives the
     * new titles at once.
     */
    @Override
    public ArrayList getPageViews() {
        Logger.info("zlt", "Big addView");
        ArrayList list = new ArrayList();
        titles = new ArrayList();
        titles.add("盘口");
        snapshotView = new PankouView(getContext(), 1);
        // The snapshot page is refreshed on creation; the other pages wait until they are
        // selected.
        snapshotView.refresh();
        list.add(snapshotView);
        titles.add("十档");
        tenLevelView = new Level2DepthView(getContext(), stockContext);
        list.add(tenLevelView);

        titles.add("委托队列");
        entrustView = new QueueBigView(getContext(), stockContext);
        list.add(entrustView);

        titles.add("逐笔明细");
        tickView = new TradeDetailView(getContext(), pageBounds, stockContext);
        list.add(tickView);

        //添加资金页
        if (showFundTab) {
            fundView = new FundTrendView(getContext(), pageBounds,
                    102, stockContext.getCode());
            titles.add("资金");
            list.add(fundView);
        }
        titles.add("分价");

        priceLevelView = new PriceLevelView(getContext(), pageBounds, stockContext);
        list.add(priceLevelView);

        if (tabAdapter != null) {
            tabAdapter.setItems(titles);
        }

        return list;
    }

    /**
     * Moves the tab highlight and scrolls the strip so the chosen tab is visible, then lets the
     * page load. The page fields are used without null checks, so getPageViews must have run
     * first.
     */
    @Override
    public void onPageSelected(int position) {
        TabAdapter adapter = (TabAdapter) tabRecycler.getAdapter();
        adapter.setSelectedIndex(position);
        tabRecycler.scrollToPosition(position);

        switch (position) {

            case 0:
                snapshotView.setData(stockInfo);
                break;
            case 1:
                tenLevelView.show();
                break;
            case 2:
                entrustView.show();
                break;
            case 3:
                tickView.ensureInitialized();
                break;
            case 4:
                if (showFundTab) {
                    fundView.requestData();
                } else {
                    priceLevelView.initView();
                }
                break;
            case 5:
                priceLevelView.initView();
                break;
        }
    }


    @SuppressLint("NewApi")
    public void initRecycler() {
        tabRecycler = (RecyclerView) headerView.findViewById(R.id.amt_hq_recyclerview);
        LinearLayoutManager layout = new LinearLayoutManager(getContext());
        layout.setOrientation(0);
        tabRecycler.setLayoutManager(layout);
        tabRecycler.setNestedScrollingEnabled(true);
        tabAdapter = new TabAdapter(titles, 0);
        tabAdapter.setListener(this);
        //添加底部的阴影
        ShadowDecoration shadowDecoration = new ShadowDecoration(getContext());

        tabRecycler.addItemDecoration(shadowDecoration);
        tabRecycler.setAdapter(tabAdapter);

        closeView = headerView.findViewById(R.id.closeImage);

    }

    @Override
    public void onPagerReady() {
        closeView.setOnClickListener(new CloseClickListener(this));
    }

    /**
     * Returns 0, the snapshot page, before the pager exists.
     */
    public int getCurrentPageIndex() {
        if (pager != null) {
            return pager.getCurrentItem();
        }
        return 0;
    }

    @Override
    public void onTabSelected(int position) {
        pager.setCurrentItem(position);
    }

    @Override
    public ViewPager createPager() {
        ViewPager pager = new HqViewPager(getContext(), true);
        pager.setBackgroundColor(Color.parseColor("#1f1e27"));
        ((ViewGroup) headerView).addView(pager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, -1));
        return pager;
    }


    @Override
    public void onPageScrollStateChanged(int state) {
        switch (pager.getCurrentItem()) {
            case 1:
                if (tenLevelView != null) {
                    if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                        tenLevelView.setRequested(true);
                    }
                    if (state == ViewPager.SCROLL_STATE_IDLE) {
                        tenLevelView.setRequested(false);
                    }
                }
                break;
            case 2:
                if (entrustView != null) {
                    if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                        entrustView.setRequested(true);
                    }
                    if (state == ViewPager.SCROLL_STATE_IDLE) {
                        entrustView.setRequested(false);
                    }
                }
                break;

        }
    }
}
