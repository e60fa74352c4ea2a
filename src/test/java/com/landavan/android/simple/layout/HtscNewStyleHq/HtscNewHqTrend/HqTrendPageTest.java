package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.landavan.AppRun;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.MainActivity;
import com.landavan.android.simple.app.StockItem;
import com.landavan.android.simple.base.LayoutBase;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
