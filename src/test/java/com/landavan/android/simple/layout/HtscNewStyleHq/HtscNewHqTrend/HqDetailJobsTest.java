package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend;

import static com.landavan.AppRun.find;
import static com.landavan.AppRun.idle;
import static com.landavan.AppRun.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.landavan.AppRun;
import com.landavan.R;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.MainActivity;
import com.landavan.android.simple.app.StockItem;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.QuoteData;
import com.landavan.android.simple.layout.TztViewPagerFixed;
import com.landavan.android.simple.layout.WebPageView;
import com.landavan.android.simple.tool.web.TztWebView;

import java.util.Arrays;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * The stock detail page 1600 of 600000 (the server's data): opened from a list, a swipe shows the list's next stock;
 * the header shows the day's amount and its favourite button stores the stock in the watchlist; a long press on the
 * K-line shows that day's averages; the profile tab loads the stock's web page; a web page's chart gets five day
 * bars (action 80014).
 */
@RunWith(RobolectricTestRunner.class)
public class HqDetailJobsTest extends AppRun {

    private View root;

    @Before
    public void emptyTheWatchlist() throws Exception {
        // no watchlist left from another test
        AppController.getInstance().saveStockList(new Vector<StockItem>(), 25, true);
    }

    @After
    public void forgetTheRankedList() {
        AppController.getInstance().tableData = null;
    }

    private HqTrendPage openDetailPage(String[][] list) throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(6000);
        root = activity.getWindow().getDecorView();
        // the indicator periods of the settings file, not those another test saved
        AppController.getInstance().indicatorTexts = null;
        // as a ranked list does before opening the detail page of one of its rows: code, name, market
        AppController.getInstance().tableData = list;
        AppController.pageHistory = new StockItem("\u6d66\u53d1\u94f6\u884c", "600000", 4353);
        find(root, 1010).setItemChecked(1600, true);
        idle(4000);
        return find(root, HqTrendPage.class);
    }

    @Test
    public void swipeShowsTheNextStockOfTheList() throws Exception {
        HqTrendPage page = openDetailPage(new String[][] {
                {"600000", "\u6d66\u53d1\u94f6\u884c", "4353"},
                {"000001", "\u5e73\u5b89\u94f6\u884c", "4609"},
                {"600519", "\u8d35\u5dde\u8305\u53f0", "4353"}});
        TztViewPagerFixed pager = find(page, TztViewPagerFixed.class);
        pager.setCurrentItem(pager.getCurrentItem() + 1);
        idle(4000);
        HqTrendLayout shown = (HqTrendLayout) page.viewPager.getPageView(-1);
        assertEquals("000001", shown.getStockItem().getCode());
        assertTrue(texts(shown).toString(), texts(shown).contains("11.36"));
        // its own minutes: the day's 241, all within its low 11.30 and high 11.62, the last at 11.36
        HqTrendView trend = (HqTrendView) shown.minuteTrendPage;
        assertEquals(241, trend.dataCount);
        for (int i = 0; i < 241; i++) {
            long price = trend.trendData.openValues[i];
            assertTrue(i + " " + price, price >= 11300 && price <= 11620);
        }
        assertEquals(11360, trend.trendData.openValues[240]);
    }

    @Test
    public void headerButtonAddsTheStockToTheWatchlist() throws Exception {
        // opened alone (from the search page), the detail page shows one stock
        HqTrendPage page = openDetailPage(null);
        HtscNewHqTopLayout shown = find(page, HtscNewHqTopLayout.class);
        View add = shown.findViewById(R.id.add_stock_layout);
        assertTrue(add.isShown() && add.getWidth() > 0 && add.getHeight() > 0);
        add.performClick();
        // the watchlist record (25) holds the stock, the button now offers to remove it
        Vector<StockItem> saved = AppController.getInstance().loadStockList(25);
        assertEquals(1, saved.size());
        assertEquals("600000", saved.get(0).getCode());
        assertTrue(texts(shown).toString(), texts(shown).contains("\u5220\u81ea\u9009"));
    }

    @Test
    public void headerShowsTheAmountOfTheDay() throws Exception {
        HtscNewHqTopLayout header = find(openDetailPage(null), HtscNewHqTopLayout.class);
        // the data file's 365820000 yuan, in 100 millions to two places
        assertEquals("3.66\u4ebf", AppRun.shown(header.amountValue).getText().toString());
    }

    @Test
    public void longPressOnTheKLineShowsTheAveragesOfThatDay() throws Exception {
        HqTrendLayout detail = find(openDetailPage(null), HqTrendLayout.class);
        click(detail, "K\u7ebf");
        idle(3000);
        HistoryTrendIndicator kline = (HistoryTrendIndicator) detail.dayKPage;
        // a long press on the bar of 20261214 (the eleventh of the thirteen)
        int x = kline.pixelCoords.xPositions[10 - kline.anchorIndex];
        int y = (kline.priceRect.top + kline.priceRect.bottom) / 2;
        long t = SystemClock.uptimeMillis();
        detail.bitmapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        idle(1500);
        assertEquals(10, kline.selectedRow);
        // the legend shows that day's five-day average: closes 8.53, 8.57, 8.46, 8.48 and 8.37
        assertEquals(Arrays.deepToString(kline.dataRows), "MA5", kline.dataRows[0][0]);
        assertEquals(Arrays.deepToString(kline.dataRows), "8.48", kline.dataRows[1][0]);
    }

    @Test
    public void longPressOnTheDailyKLineShowsItsPeriodName() throws Exception {
        HqTrendLayout detail = find(openDetailPage(null), HqTrendLayout.class);
        click(detail, "K\u7ebf");
        idle(3000);
        HistoryTrendIndicator kline = (HistoryTrendIndicator) detail.dayKPage;
        // the chart has been drawn; a long press on a bar labels the crosshair with the period
        int x = kline.pixelCoords.xPositions[10 - kline.anchorIndex];
        int y = (kline.priceRect.top + kline.priceRect.bottom) / 2;
        long t = SystemClock.uptimeMillis();
        detail.bitmapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        idle(1500);
        assertEquals("\u65e5\u7ebf", ReflectionHelpers.getField(kline.hqStyle, "label"));
    }

    @Test
    public void infoTabShowsTheProfilePageOfTheStock() throws Exception {
        HqTrendLayout detail = find(openDetailPage(null), HqTrendLayout.class);
        click(detail, "\u7b80\u51b5");
        idle(1000);
        // the profile page of the settings (zllagujiankuang) for this code, from the local web server
        TztWebView web = detail.bottomPankouView.profileWebView;
        String url = shadowOf(web.getCurWebView()).getLastLoadedUrl();
        assertTrue(url, url != null && url.endsWith("/page/zllagujiankuang.htm?code=600000"));
    }

    @Test
    public void infoTabFollowsTheStockOfANewQuote() throws Exception {
        HqTrendPage page = openDetailPage(null);
        HqTrendLayout detail = find(page, HqTrendLayout.class);
        click(detail, "\u7b80\u51b5");
        idle(1000);
        // the page's own quote refresh (every 3 s) answers 600000 in market 0 and would switch the panel back to it and
        // reload the tab: the page stops it, as when it is left, and a quote it already asked for lands now
        page.cancelTimer();
        idle(1000);
        // a quote of another Shanghai stock reaches the panel; the tab, opened again, shows that stock's profile
        QuoteData quote = new QuoteData();
        quote.setCode("600519");
        quote.setMarket(4353);
        detail.bottomPankouView.updateStockData(quote);
        ((View) detail.bottomPankouView.menuLayout.findViewWithTag(Integer.valueOf(1621))).performClick();
        idle(1000);
        TztWebView web = detail.bottomPankouView.profileWebView;
        String url = shadowOf(web.getCurWebView()).getLastLoadedUrl();
        assertTrue(url, url != null && url.endsWith("/page/zllagujiankuang.htm?code=600519"));
    }

    @Test
    public void webChartGetsTheLastFiveDays() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(6000);
        root = activity.getWindow().getDecorView();
        LayoutBase shown = find(root, LayoutBase.class);
        shown.globals.toViewGroup(shown.hostView).handleAction(shown, 0, "http://action:10061/?fullscreen=1&&url=/page/index.htm");
        idle(1000);
        WebPageView web = (WebPageView) find(root, 10061);
        WebView view = web.m_vCenterWebView.getCurWebView();
        // the page's chart asks for the day bars of five days (80014) and gets them in its function
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view,
                "http://action:80014/?stockcode=600000&&daterange=5&&jsfuncname=showDays");
        idle(2000);
        String js = shadowOf(web.m_vCenterWebView.getCurWebView()).getLastLoadedUrl();
        // the data file's last four days and today's bar, each as date, high, low, open and close
        assertTrue(js, js.startsWith("javascript:showDays('{\"list\":[[\"2026-12-11\",8.63,8.4,8.56,8.46],"
                + "[\"2026-12-14\",8.56,8.41,8.47,8.48],[\"2026-12-15\",8.6,8.3,8.56,8.37],"
                + "[\"2026-12-16\",10.27,8.3,8.37,10.2],[\""));
        assertTrue(js, js.endsWith("\",10.45,10.12,10.25,10.38]]}')"));
    }

    private static void click(View root, String text) {
        for (TextView t : AppRun.all(root, TextView.class)) {
            if (text.equals(t.getText().toString())) {
                View v = t;
                while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
                    v = (View) v.getParent();
                }
                v.performClick();
                return;
            }
        }
        throw new AssertionError(text + " in " + texts(root));
    }
}
