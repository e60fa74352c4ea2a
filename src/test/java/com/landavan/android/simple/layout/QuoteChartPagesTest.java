package com.landavan.android.simple.layout;

import static com.landavan.AppRun.find;
import static com.landavan.AppRun.idle;
import static com.landavan.AppRun.pages;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import com.landavan.AppRun;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.MainActivity;
import com.landavan.android.simple.app.StockItem;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.tool.viewpager.TztViewPager;
import com.landavan.android.simple.ui.TechCanvas;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.linkserver.LinkServer;

/**
 * The intraday chart 1003 and the K-line 1004 of a picked stock (600000 of the server's data), checked as the menus
 * do: they open in the quote pager (HqViewFlow) on its trend page 1600 (TrendLayout) and K-line page 1601
 * (TechChartLayout); the K-line of the quote menu (1604) shows the price averages of its legend.
 */
@RunWith(RobolectricTestRunner.class)
public class QuoteChartPagesTest {

    private LinkServer server;

    @Before
    public void startServer() throws Exception {
        server = AppRun.startLinkServer();
    }

    @After
    public void stopServer() {
        server.stop();
        AppController.accountReady = false;
    }

    @Test
    public void intradayPageShowsTheMinutePoints() throws Exception {
        View root = open(1003);
        TrendLayout trend = find(root, TrendLayout.class);
        assertNotNull(pages(root).toString(), trend);
        // 9:30 to 15:00, one point a minute
        assertEquals(241, trend.hkStockPage.itemCount);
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
