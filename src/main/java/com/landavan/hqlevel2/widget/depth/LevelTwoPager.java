/*
 * Shows a four-page swipeable Level-2 quote panel whose pages, in the order getPageViews builds
 * them, are a PankouView at index 0, a Level2DepthView at 1, a TradeDetailView at 2 and a
 * FenjiaSmallView at 3. The layout is inflated lazily on the first refreshScreen call, which wires
 * the tab row and the circle indicator and opens on page 1. Page changes, from swipes or from tab
 * taps through TabClickListener, arrive in onPageSelected. It highlights the tab, prepares the
 * page, and tells the WudangLayoutListener when the queue page appears or goes away. pageCallback
 * is package-visible so the helper listener classes can reach it.
 */
package com.landavan.hqlevel2.widget.depth;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landavan.R;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.StockItem;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.base.QuoteData;
import com.landavan.android.simple.base.ResultInfo;
import com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend.WudangLayoutListener;
import com.landavan.android.simple.tool.Logger;
import com.landavan.common.AppConstants;
import com.landavan.hqlevel2.widget.HtscHqLevelBasePager;
import com.landavan.hqlevel2.widget.detail.TradeDetailView;

import java.util.ArrayList;

@SuppressLint("ViewConstructor")
public class LevelTwoPager extends HtscHqLevelBasePager {
    /**
     * Height in dp taken off the given page height to form pageBounds, which sizes the detail and
     * FenjiaSmallView pages.
     */
    private static int bottomOffset = 45;
    WudangLayoutListener pageCallback;
    private StockItem hqConfig;
    private QuoteData quoteData;
    private PankouView tenLevelPage;
    private Level2DepthView queuePage;
    private TradeDetailView detailPage;
    private FenjiaSmallView transactionPage;
    private ViewGroup tabLayout = null;
    private RadioGroup circleIndicator = null;
    private View rootView;
    private PageConfig pageBounds;
    /**
     * Index of the page selected before the current one; onPageSelected reads it before
     * overwriting it, to detect leaving page 1.
     */
    private int lastPosition = 0;

    public LevelTwoPager(Context context, PageConfig pageConfig, WudangLayoutListener wudangLayoutListener, StockItem hqConfig) {
        super(context);
        this.hqConfig = hqConfig;
        // pageBounds keeps the caller's width, with the height reduced by AppController's pixel
        // value for bottomOffset; it is only read in getPageViews.
        this.pageBounds = new PageConfig(0, 0, pageConfig.width, pageConfig.height
                - AppController.getInstance().dpToPixels(bottomOffset));
        pageCallback = wudangLayoutListener;
    }

    private void inflateLayout() {
        // Runs once: rootView doubles as the already-inflated flag, so later refreshScreen calls
        // reuse the same views.
        if (rootView == null) {
            rootView = View.inflate(getContext(), R.layout.level2_zlt_hq_small, null);
            addView(rootView);

            // findViews runs before the pager exists, so tabLayout and circleIndicator, which
            // selectTab dereferences, are set by the time any page is selected.
            findViews();
            ((TextView) rootView.findViewById(R.id.zlt_level2_sd_text)).setText(AppConstants.level2Title);
            rootView.findViewById(R.id.zlt_level2_sd).setOnClickListener(new SdClickListener(this));

            // rootView is assigned and added first because createPager adds the pager into it.
            initPager(rootView);
            // Opens on index 1, the Level2DepthView, not on the first page.
            pager.setCurrentItem(1);
        }
    }

    /**
     * Unlike refreshScreen this does not inflate the layout; it switches to currentItem and asks
     * that page to reload, so page 0 gets no bindData here.
     */
    public void refreshScreenAt(ResultInfo resultInfo, QuoteData quoteData, int currentItem) {
        Logger.debug("zlt", "small refreshScreen");
        this.quoteData = quoteData;
        this.pager.setCurrentItem(currentItem);

        refreshCurrentPage();
    }

    public void refreshScreen(ResultInfo resultInfo, QuoteData quoteData) {
        this.quoteData = quoteData;
        inflateLayout();

        // Only the ten-level page is fed the pushed QuoteData directly; the other pages load their
        // own data on selection or through refreshCurrentPage.
        if (this.pager != null && this.pager.getCurrentItem() == 0) {
            tenLevelPage.bindData(this.quoteData);
        }
    }

    public void refreshCurrentPage() {
        Logger.log("level2_page", "refresh");
        if (pager == null) {
            return;
        }
        // Page 0 has no branch because refreshScreen binds it; each branch also skips a page that
        // getPageViews has not yet created.
        if (pager.getCurrentItem() == 1 && queuePage != null) {
            queuePage.refreshIfStale();
        } else if (pager.getCurrentItem() == 2 && detailPage != null) {
            detailPage.refresh();
        } else if (pager.getCurrentItem() == 3 && transactionPage != null) {
            transactionPage.requestData();
        }
    }

    @Override
    public ArrayList getPageViews() {
        // The order pages are added in fixes the indices used everywhere in this class and by the
        // tab listeners.
        ArrayList arrayList = new ArrayList();
        tenLevelPage = new PankouView(getContext(), 0);
        tenLevelPage.refresh();

        queuePage = new Level2DepthView(getContext(), hqConfig, pageCallback);
        detailPage = new TradeDetailView(getContext(), pageBounds, 1, hqConfig);
        transactionPage = new FenjiaSmallView(getContext(), pageBounds, hqConfig);

        arrayList.add(tenLevelPage);
        arrayList.add(queuePage);
        arrayList.add(detailPage);
        arrayList.add(transactionPage);
        return arrayList;
    }

    private void selectTab(int index) {
        // Treats every tab child as a TextView with a RadioButton at the same index in
        // circleIndicator; the selected tab gets the underline and white text, and every other tab
        // is cleared to gray.
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            TextView v = (TextView) tabLayout.getChildAt(i);
            if (i == index) {

                GradientDrawable shape = (GradientDrawable) getResources().getDrawable(R.drawable.level2_zlt_wd_tab);
                // Underline width equals the measured width of the tab text, e.g. a label
                // measuring 48 px gets a 48 px underline at the drawable's intrinsic height.
                shape.setBounds(0, 0, (int) (v.getPaint().measureText(v.getText().toString())),
                        shape.getIntrinsicHeight());
                v.setCompoundDrawables(null, null, null, shape);
                v.setTextColor(getResources().getColor(R.color.level2_white));
                RadioButton lastBtn = (RadioButton) circleIndicator.getChildAt(i);
                lastBtn.setChecked(true);
            } else {
                v.setCompoundDrawables(null, null, null, null);
                v.setTextColor(getResources().getColor(R.color.level2_gray));
            }
        }
    }

    private void findViews() {
        tabLayout = (ViewGroup) rootView.findViewById(R.id.amt_tab_layout);
        circleIndicator = (RadioGroup) rootView.findViewById(R.id.zlt_hq_bottom_circle_layout);
        if (tabLayout != null) {
            for (int i = 0; i < tabLayout.getChildCount(); i++) {
                // Each tab keeps its own child index, so tab order in the layout must match page
                // order.
                tabLayout.getChildAt(i).setOnClickListener(new TabClickListener(this, i));
            }
        }
    }

    public void refreshQueuePage() {
        if (pager == null) {
            return;
        } else {
            // Only acts while page 1 is showing; on any other page the queue view is left alone.
            if (pager.getCurrentItem() == 1 && queuePage != null) {
                queuePage.restoreToggleState();
            } else {
                return;
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        selectTab(position);
        switch (position) {
            case 0:
                tenLevelPage.refresh();
                tenLevelPage.bindData(quoteData);
                break;
            case 1:
                queuePage.ensureView();
                break;
            case 2:
                detailPage.ensureInitialized();
                break;
            case 3:
                transactionPage.load();
                break;
        }

        // The listener hears about visibility only when the queue page shows 10 rows: selecting
        // page 1 shows it, and leaving hides it only if the previous page was 1, e.g. 1 to 2
        // hides, 2 to 3 sends nothing, 3 to 1 shows.
        if (pageCallback != null) {
            if (queuePage.visibleRows == 10) {
                if (position == 1) {
                    pageCallback.setWudangVisible(true);
                } else {
                    if (lastPosition == 1) {
                        pageCallback.setWudangVisible(false);
                    }
                }
            }
        }
        // Updated last so the check above compares against the page that was showing before.
        lastPosition = position;
    }

    @Override
    public void onPagerReady() {
    }

    @Override
    public ViewPager createPager() {
        HtscHqLevelBasePager.HqViewPager pager = new HqViewPager(getContext());
        // Lets a tap on the pager ask the listener for the big layout of the current page.
        pager.setClickCallback(new PageRefreshCallback(this));
        // -1 is MATCH_PARENT, and rules 3 (BELOW) and 2 (ABOVE) place the pager between the top
        // layout and the bottom circle indicator.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
        params.addRule(3, R.id.amt_top_layout);
        params.addRule(2, R.id.zlt_hq_bottom_circle_layout);
        ((ViewGroup) rootView).addView(pager, params);
        return pager;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Only page 1 reacts: dragging marks the queue view as requested and idle clears the mark,
        // while the settling state changes nothing.
        switch (pager.getCurrentItem()) {
            case 1:
                if (queuePage != null) {
                    if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                        queuePage.setRequested(true);
                    }
                    if (state == ViewPager.SCROLL_STATE_IDLE) {
                        queuePage.setRequested(false);
                    }
                }
                break;
        }
    }
}
