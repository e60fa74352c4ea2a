package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.landavan.AppRun;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.MainActivity;
import com.landavan.android.simple.app.StockItem;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrendLandScape.HtscNewHqTrendLandScapeActivity;
import com.landavan.android.simple.ui.StockSortPage;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * The stock detail page 1600: a list has picked a stock into AppController.pageHistory and checks 1600; the page asks
 * the replacement server for the quote and the charts and shows them.
 */
@RunWith(RobolectricTestRunner.class)
public class HqTrendPageTest extends AppRun {

    @Test
    public void detailPageShowsTheQuoteAndChartsOfThePickedStock() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppRun.idle(6000);
        LayoutBase intro = find(activity.getWindow().getDecorView(), LayoutBase.class, 1010);
        assertTrue(intro != null);

        // as the ranking and search pages do before opening the detail page
        AppController.pageHistory = new StockItem("\u6d66\u53d1\u94f6\u884c", "600000", 4353);
        intro.setItemChecked(1600, true);
        AppRun.idle(4000);

        // the page opens on its intraday chart (1003)
        HqTrendLayout detail = (HqTrendLayout) find(activity.getWindow().getDecorView(), HqTrendLayout.class, 1003);
        assertTrue(detail != null);
        List<String> texts = new ArrayList<String>();
        texts(detail, texts);
        assertTrue(texts.toString(), texts.contains("\u6d66\u53d1\u94f6\u884c"));
        assertTrue(texts.toString(), texts.contains("10.38"));
        assertTrue(texts.toString(), texts.contains("+1.76%"));
        assertEquals(241, ((HqTrendView) detail.minuteTrendPage).dataCount);

        // the K-line tab asks for the daily bars (action 64); the last bar is today's
        click(detail, "K\u7ebf");
        AppRun.idle(3000);
        HistoryTrendIndicator kline = (HistoryTrendIndicator) detail.dayKPage;
        assertTrue(kline != null && kline.trendData != null);
        // rows are date, open, high, low, close: the buffers hold them in that order
        int last = kline.trendData.openBuffer.length - 1;
        assertTrue(last > 0);
        assertEquals(10250L, kline.trendData.highBuffer[last]);
        assertEquals(10380L, kline.trendData.prevCloseBuffer[last]);
    }

    /**
     * A row tapped in the Shanghai list (1133) opens its stock on the detail page, between the list's neighbours; the
     * search page (1107) then opens the stock it found alone, not in the list the list page left.
     */
    @Test
    public void detailPageShowsTheStockOpened() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppRun.idle(6000);
        View root = activity.getWindow().getDecorView();
        AppController.accountReady = true;
        find(root, 1010).setItemChecked(1133, true);
        StockSortPage list = null;
        for (int i = 0; i < 50 && (list == null || list.pageInfo.cellData == null); i++) {
            AppRun.idle(200);
            list = find(root, StockSortPage.class);
        }
        // as a tap on its second row does (selectRowAt, then onRowFocus): 600036 of 600000, 600036, 601318, 600519
        list.pageInfo.startIndex = 1;
        list.onRowFocus(23);
        HqTrendPage detail = shown(root, "600036");
        assertEquals(4, detail.stocks.length);
        assertTrue(AppRun.texts(detail.viewPager.getPageView(-1)).contains("\u62db\u5546\u94f6\u884c"));

        detail.setItemChecked(1107, false);
        AppRun.idle(1500);
        View search = find(root, 1107);
        find(search, EditText.class).setText("600036");
        ListView rows = find(search, ListView.class);
        for (int i = 0; i < 50 && (rows.getChildCount() == 0 || !AppRun.texts(rows.getChildAt(0)).contains("600036")); i++) {
            AppRun.idle(200);
        }
        rows.getChildAt(0).performClick();
        detail = shown(root, "600036");
        assertEquals(1, detail.stocks.length);
        assertTrue(AppRun.texts(detail.singlePage).contains("\u62db\u5546\u94f6\u884c"));
    }

    /** The pushed trend screen keeps refreshing when the user comes back to it from another app. */
    @Test
    public void pushedTrendScreenRefreshesAgainAfterTheUserComesBack() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        AppRun.idle(6000);
        ActivityController<HtscNewHqTrendActivity> screen = Robolectric.buildActivity(HtscNewHqTrendActivity.class)
                .setup();
        screen.pause().stop().restart().start().resume();
        assertNotNull(screen.get().trendView.timerTask);
    }

    /** So does the landscape trend screen, which still hands the stock it shows back when it closes. */
    @Test
    public void landscapeTrendScreenRefreshesAgainAfterTheUserComesBack() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        AppRun.idle(6000);
        Intent intent = new Intent().putExtra("stockCode", "600000").putExtra("stockName", "\u6d66\u53d1\u94f6\u884c")
                .putExtra("stockType", 4353);
        ActivityController<HtscNewHqTrendLandScapeActivity> screen = Robolectric.buildActivity(
                HtscNewHqTrendLandScapeActivity.class, intent).setup();
        screen.pause().stop().restart().start().resume();
        LayoutBase container = ReflectionHelpers.getField(screen.get(), "landContainer");
        assertNotNull(container);
        assertNotNull(container.timerTask);
        // closing it hands the stock shown back to the page under it
        AppController.pageHistory = new StockItem("\u5e73\u5b89\u94f6\u884c", "000001", 4609);
        screen.get().finish();
        assertEquals("600000", AppController.pageHistory.getCode());
    }

    /** The order queue page 1250 draws the headers of its sell and buy queues. */
    @Test
    public void orderQueuePageDrawsItsQueueHeaders() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppRun.idle(6000);
        HqTrendView2 page = new HqTrendView2(activity, activity.mainView.pageView, 1250,
                activity.mainView.pageView.contentRect, new StockItem("\u6d66\u53d1\u94f6\u884c", "600000", 4353));
        page.setEnabled(true);
        AppRun.idle(3000);
        List<String> drawn = AppRun.drawnTexts(page);
        assertTrue(drawn.toString(), drawn.contains("\u5356\u4e00") && drawn.contains("\u4e70\u4e00"));
    }

    /** The detail page once it shows that code (a page of its swipe list filled). */
    private static HqTrendPage shown(View root, String code) throws Exception {
        HqTrendPage detail = null;
        for (int i = 0; i < 50 && (detail == null || !AppRun.texts(detail).contains(code)
                || !code.equals(detail.getCurrentStock().getCode())); i++) {
            AppRun.idle(200);
            detail = find(root, HqTrendPage.class);
        }
        assertEquals(code, detail.getCurrentStock().getCode());
        return detail;
    }

    private static void click(View root, String text) {
        List<View> found = new ArrayList<View>();
        withText(root, text, found);
        assertTrue(text, !found.isEmpty());
        View v = found.get(0);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    private static void withText(View view, String text, List<View> found) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                withText(((ViewGroup) view).getChildAt(i), text, found);
            }
        }
    }

    private static LayoutBase find(View view, Class<?> kind, int type) {
        if (kind.isInstance(view) && ((LayoutBase) view).getCurrentType() == type) {
            return (LayoutBase) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                LayoutBase found = find(((ViewGroup) view).getChildAt(i), kind, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void texts(View view, List<String> texts) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
