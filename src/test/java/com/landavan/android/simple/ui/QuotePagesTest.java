package com.landavan.android.simple.ui;

import static com.landavan.AppRun.find;
import static com.landavan.AppRun.idle;
import static com.landavan.AppRun.pages;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;

import com.landavan.AppRun;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.MainActivity;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.app.StockItem;
import com.landavan.android.simple.base.DataFile;
import com.landavan.android.simple.base.LayoutBase;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * The quote pages of a picked stock (600000 of the server's data): the quote board 1002 (action 43), the intraday
 * chart 1605 (action 20109) the K-line 1604 (action 64) and
 * the market risk notice 1540 (action 20124), each opened by its page id as the menus do; and the ticker 1503
 * (action 20401) that the page group shows above the toolbar.
 */
@RunWith(RobolectricTestRunner.class)
public class QuotePagesTest extends AppRun {

    @After
    public void backToTheOldProtocol() {
        AppController.appState.newProtocol = false;
        AppController.protocol2013 = false;
    }

    @Test
    public void quoteBoardShowsThePriceAndVolume() throws Exception {
        StockQuoteView page = open(1002, StockQuoteView.class);
        // prices in thousandths, volume in shares: 600000's row of the data file
        assertEquals("600000", page.stockCode);
        assertEquals(10200L, page.priceData[0]);
        assertEquals(10380L, page.priceData[4]);
        assertEquals(35218800L, page.priceData[5]);
    }

    @Test
    public void orderQueuePageDrawsItsQueueHeaders() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(6000);
        AppController.accountReady = true;
        AppController.pageHistory = new StockItem("\u6d66\u53d1\u94f6\u884c", "600000", 4353);
        StockQuoteView page = new StockQuoteView(activity, activity.mainView.pageView, 1250,
                activity.mainView.pageView.contentRect);
        page.requestData(false);
        idle(3000);
        List<String> drawn = AppRun.drawnTexts(page);
        // the headers of the sell and the buy queue
        assertTrue(drawn.toString(), drawn.contains("\u5356\u4e00") && drawn.contains("\u4e70\u4e00"));
    }

    @Test
    public void arrowKeysOnTheQuoteBoardKeepItsPrice() throws Exception {
        StockQuoteView page = open(1002, StockQuoteView.class);
        // the board has no columns to scroll: left and right leave it as it is
        page.onKeyUp(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_LEFT));
        page.onKeyUp(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals(10380L, page.priceData[4]);
    }

    @Test
    public void intradayChartHoldsTheMinutePoints() throws Exception {
        TrendChartView page = open(1605, TrendChartView.class);
        // 9:30 to 15:00, one point a minute: price and volume (in lots) of each minute
        assertEquals(241, page.itemCount);
        BarSeries points = ReflectionHelpers.getField(page, "trendData");
        assertEquals(10250L, points.timestamps[0]);
        assertEquals(10380L, points.timestamps[240]);
        // the last half hour's 6652400 shares spread over its 30 minutes, in lots
        assertEquals(2217L, points.highs[240]);
    }

    @Test
    public void klineHoldsTheDailyBars() throws Exception {
        TechCanvas page = open(1604, TechCanvas.class);
        // twelve days of the data file and today: date, open, high, low, close, volume
        assertEquals(13, page.itemCount);
        KLineSeries bars = page.klineSeries;
        assertEquals(20261201L, bars.dates[0]);
        assertEquals(9660L, bars.opens[0]);
        assertEquals(9720L, bars.highs[0]);
        assertEquals(9450L, bars.lows[0]);
        assertEquals(9450L, bars.closes[0]);
        assertEquals(35977000L, bars.volumes[0]);
        assertEquals(10250L, bars.opens[12]);
        assertEquals(10450L, bars.highs[12]);
        assertEquals(10120L, bars.lows[12]);
        assertEquals(10380L, bars.closes[12]);
    }

    @Test
    public void klineOpenedBeforeAStockIsPickedStaysEmpty() throws Exception {
        // the settings are static: an earlier test's stock is not this start's
        QuoteUtils.writeSetting("PARAM_STOCKCODE", null);
        TechCanvas page = open(1604, TechCanvas.class, new StockItem());
        assertEquals(0, page.itemCount);
    }

    @Test
    public void marketRiskNoticeShowsTheIndexNotice() throws Exception {
        // the notice's date and score come as binary data in the 2013 link protocol
        AppController.appState.newProtocol = true;
        AppController.protocol2013 = true;
        MarketRiskForm page = open(1540, MarketRiskForm.class);
        // a stock's page asks for the Shanghai index's notice: [risk] of the data file
        assertEquals("\u4e0a\u8bc1\u6307\u6570\u653e\u91cf\u4e0a\u6da8\uff0c\u98ce\u9669\u9002\u4e2d\uff0c"
                + "\u4ed3\u4f4d\u5b9c\u63a7\u5236\u5728\u56db\u6210\u4ee5\u5185\u3002", page.content);
        assertEquals("20261216", page.pageInfo.subtitle);
        // score 55: the middle of the five levels (moderate risk, up to 40 per cent)
        assertEquals(55, page.pageInfo.startIndex);
        assertEquals("\u9002\u4e2d", page.riskLabels[page.pageInfo.startIndex / 20]);
    }

    @Test
    public void tickerShowsTheIndexRowsTheServerSends() throws Exception {
        // no index grid saved by an earlier run (file 37): the ticker starts from its placeholders
        new DataFile(37, true).close();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(6000);
        View root = activity.getWindow().getDecorView();
        // the ticker 1503 sits above the toolbar and asks (action 20401) while the home page is shown
        find(root, LayoutBase.class).setItemChecked(1035, false);
        BroadcastForm ticker = find(root, BroadcastForm.class);
        assertNotNull(pages(root).toString(), ticker);
        for (int i = 0; i < 150
                && (ticker.rows == null || ticker.rows[0][1] == null || ticker.rows[0][1].startsWith("-")); i++) {
            idle(200);
        }
        // past the placeholders ("-.-"): the two indexes of the data file, label, price, change, rate, volume in lots
        assertEquals("[\u6caa, 3066.45, 16.33, 0.54, 2850000]", Arrays.asList(ticker.rows[0]).subList(0, 5).toString());
        assertEquals("[\u6df1, 9855.30, 54.80, 0.56, 3550000]", Arrays.asList(ticker.rows[1]).subList(0, 5).toString());
    }

    @Test
    public void tickerStopsScrollingWhenItsWindowCloses() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle(6000);
        View root = controller.get().getWindow().getDecorView();
        find(root, LayoutBase.class).setItemChecked(1035, false);
        idle(1000);
        BroadcastForm ticker = find(root, BroadcastForm.class);
        assertNotNull(pages(root).toString(), ticker);
        assertTrue(ticker.scrollThread.isAlive());
        // the app closes (or restarts): the old ticker's thread ends instead of waiting on for its timer
        controller.pause().stop().destroy();
        ticker.scrollThread.join(5000);
        assertFalse(ticker.scrollThread.isAlive());
    }

    private <T> T open(int pageId, Class<T> kind) throws Exception {
        return open(pageId, kind, new StockItem("\u6d66\u53d1\u94f6\u884c", "600000", 4353));
    }

    private <T> T open(int pageId, Class<T> kind, StockItem stock) throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(6000);
        LayoutBase shown = find(activity.getWindow().getDecorView(), LayoutBase.class);
        assertNotNull(shown);
        // quote pages open once the phone account is signed in (LoginMessageHandler sets this);
        // the lists and the search page set the stock before opening its pages
        AppController.accountReady = true;
        AppController.pageHistory = stock;
        shown.setItemChecked(pageId, false);
        idle(4000);
        T page = find(activity.getWindow().getDecorView(), kind);
        assertNotNull(pages(activity.getWindow().getDecorView()).toString(), page);
        return page;
    }
}
