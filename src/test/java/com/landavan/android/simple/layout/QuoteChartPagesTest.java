package com.landavan.android.simple.layout;

import static com.landavan.AppRun.find;
import static com.landavan.AppRun.idle;
import static com.landavan.AppRun.pages;
import static com.landavan.AppRun.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.landavan.AppRun;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.MainActivity;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.app.StockItem;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.tool.viewpager.TztViewPager;
import com.landavan.android.simple.tool.viewpager.TztViewPagerPointView;
import com.landavan.android.simple.ui.TechCanvas;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * The intraday chart 1003 and the K-line 1004 of a picked stock (600000 of the server's data), checked as the menus
 * do: they open in the quote pager (HqViewFlow) on its trend page 1600 (TrendLayout) and K-line page 1601
 * (TechChartLayout); the K-line of the quote menu (1604) shows the price averages of its legend. The older pages
 * beside them: the trend page's detail tab (DetailListView 1020), the day picked on the K-line (HqHeaderTrendView
 * 1603), the index strip of the search page's ".zztzt" command (StockGridView2 1626) and the disclaimer (InfoPage
 * 1018).
 */
@RunWith(RobolectricTestRunner.class)
public class QuoteChartPagesTest extends AppRun {

    @After
    public void forgetTheSignIn() {
        AppController.accountReady = false;
    }

    @Test
    public void intradayPageShowsTheMinutePoints() throws Exception {
        View root = open(1003);
        TrendLayout trend = find(root, TrendLayout.class);
        assertNotNull(pages(root).toString(), trend);
        // 9:30 to 15:00, one point a minute, spread over the price area from its left edge to its right
        assertEquals(241, trend.hkStockPage.itemCount);
        int[] x = ReflectionHelpers.getField(ReflectionHelpers.getField(trend.hkStockPage, "pointPositions"), "values");
        assertEquals(trend.hkStockPage.mainRect.left, x[0]);
        assertEquals(trend.hkStockPage.mainRect.right, x[240]);
    }

    @Test
    public void klinePageShowsTheDailyBars() throws Exception {
        View root = open(1004);
        // the pager opens on its trend page; a swipe shows the K-line page
        TztViewPager pager = find(root, TztViewPager.class);
        pager.selectPage(100 * pager.getPageCount() + 2);
        pager.onPageScrollStateChanged(0);
        TechChartLayout tech = find(root, TechChartLayout.class);
        assertNotNull(pages(root).toString(), tech);
        // as its first draw does (BaseContainerView.onDraw), the page loads the bars
        tech.reload2(true);
        idle(3000);
        // twelve days of the data file and today's bar
        assertEquals(13, tech.pageView.itemCount);
    }

    @Test
    public void pagesShownAgainKeepOnePointEach() throws Exception {
        View root = open(1003);
        TztViewPager pager = find(root, TztViewPager.class);
        pager.showPages();
        TztViewPagerPointView points = find(root, TztViewPagerPointView.class);
        assertEquals(texts(points).toString(), pager.getPageCount(), points.getChildCount());
    }

    @Test
    public void klineLegendShowsTheMovingAverages() throws Exception {
        // the averages' periods are those of the setting techsetindicate (row 2); the quote menu's pages open once the phone account is signed in (LoginMessageHandler sets this)
        AppController.accountReady = true;
        View root = open(1604);
        TechCanvas chart = find(root, TechCanvas.class);
        assertNotNull(pages(root).toString(), chart);
        // the legend of the last bar: the ten-day average of the last ten closes (8.89 ... 10.38)
        assertEquals(Arrays.deepToString(chart.legendValues), "10", chart.legendValues[0][8]);
        assertEquals(Arrays.deepToString(chart.legendValues), "8.92", chart.legendValues[1][8]);
    }

    @Test
    public void detailTabListsTheServerTicks() throws Exception {
        View root = open(1003);
        TrendLayout trend = find(root, TrendLayout.class);
        // the tab "\u660e\u7ec6" of the trend page's tab bar
        ((View) trend.findViewWithTag(Integer.valueOf(1020))).performClick();
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < 100 && !rows.toString().contains("15:00"); i++) {
            idle(200);
            DetailListView detail = find(root, DetailListView.class);
            AdapterView<?> list = detail == null ? null : find(detail, AdapterView.class);
            for (int r = 0; list != null && r < list.getAdapter().getCount(); r++) {
                rows.addAll(texts(list.getAdapter().getView(r, null, list)));
            }
        }
        // the last ticks of the server's day: 15:00 at the close 10.38
        assertTrue(pages(root) + " " + rows, rows.contains("15:00") && rows.contains("10.38"));
    }

    @Test
    public void tickPageListsTheStockOnceAfterAReload() throws Exception {
        // the tick page 1249 asks for the current stock's ticks, and a reload (as its timer does) replaces them; it
        // opens once the phone account is signed in
        AppController.accountReady = true;
        View root = open(1249);
        DetailListView detail = find(root, DetailListView.class);
        assertNotNull(pages(root).toString(), detail);
        detail.requestData(false);
        idle(2000);
        AdapterView<?> list = find(detail, AdapterView.class);
        List<String> rows = new ArrayList<String>();
        for (int r = 0; list != null && r < list.getAdapter().getCount(); r++) {
            rows.addAll(texts(list.getAdapter().getView(r, null, list)));
        }
        // the server's last 50 minutes, once, up to 15:00 at the close 10.38
        assertTrue(pages(root) + " " + rows, rows.contains("15:00") && rows.contains("10.38"));
        assertEquals(rows.toString(), 50, list.getAdapter().getCount());
    }

    @Test
    public void dayPickedOnTheKlineShowsItsTrend() throws Exception {
        View root = open(1003);
        // as the K-line's crosshair menu does (TechCanvas): the bars' dates and the picked one
        QuoteUtils.writeSetting("PARAM_HISTORYTREND_DATES", "20261209|20261210|");
        QuoteUtils.writeSetting("PARAM_INFO_SELEETED", "1");
        find(root, LayoutBase.class).setItemChecked(1603, true);
        HqHeaderTrendView day = null;
        for (int i = 0; i < 100 && (day == null || day.hqTrend.dataCount == 0); i++) {
            idle(200);
            day = find(root, HqHeaderTrendView.class);
        }
        assertNotNull(pages(root).toString(), day);
        assertTrue(texts(day).toString(), texts(day).toString().contains("2026-12-10"));
        // the server's minute points of that day
        assertEquals(241, day.hqTrend.dataCount);
    }

    @Test
    public void searchCommandShowsTheIndexStrip() throws Exception {
        View root = open(1107);
        find(root, EditText.class).setText(".zztzt");
        StockGridView2 strip = null;
        for (int i = 0; i < 100 && (strip == null || !texts(strip).contains("3066.45")); i++) {
            idle(200);
            strip = find(root, StockGridView2.class);
        }
        assertNotNull(pages(root).toString(), strip);
        // the first index of its request (1A0001) as the server's list gives it
        List<String> shown = texts(strip);
        assertTrue(shown.toString(), shown.contains("\u4e0a\u8bc1\u6307\u6570") && shown.contains("3066.45"));
    }

    @Test
    public void disclaimerShowsTheBundledText() throws Exception {
        View root = open(1018);
        InfoPage info = find(root, InfoPage.class);
        assertNotNull(pages(root).toString(), info);
        // assets/tzt_duty.html
        String shown = texts(info).toString();
        assertTrue(shown, shown.contains("\u4ec5\u4f9b\u53c2\u8003"));
    }

    private View open(int pageId) throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(6000);
        View root = activity.getWindow().getDecorView();
        // the indicator periods of the settings file, not those another test saved
        AppController.getInstance().indicatorTexts = null;
        AppController.pageHistory = new StockItem("\u6d66\u53d1\u94f6\u884c", "600000", 4353);
        find(root, LayoutBase.class).setItemChecked(pageId, false);
        idle(4000);
        return root;
    }
}
