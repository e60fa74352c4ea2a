package com.landavan.android.simple.layout.HtscNewStyleHq;

import static com.landavan.AppRun.all;
import static com.landavan.AppRun.find;
import static com.landavan.AppRun.idle;
import static com.landavan.AppRun.texts;
import static com.landavan.AppRun.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.landavan.AppRun;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.MainActivity;
import com.landavan.android.simple.app.StockItem;
import com.landavan.android.simple.config.tabs.LoginPage;
import com.landavan.android.simple.config.tabs.TradeLoginTest;
import com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend.HqTrendLayout;
import com.landavan.android.simple.layout.TradeOrderView;
import com.landavan.common.text.SpanItem;
import com.landavan.hqlevel2.adapter.DetailRecyclerAdapter;
import com.landavan.hqlevel2.widget.BuySellLevelView;
import com.landavan.hqlevel2.widget.depth.Level2DepthView;
import com.landavan.hqlevel2.widget.depth.LevelTwoPager;
import com.landavan.hqlevel2.widget.detail.TradeDetailView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The order book under the chart of the stock detail page 1600 (LevelTwoPager, actions 20115 and 44) and under the
 * order form of page 2103 (BuySellLevelView, 20115): without the level-2 right the server gives the five levels of
 * each side, which both show; a swipe of the detail page's panel shows the ticks.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderBookTest extends AppRun {

    private HqTrendLayout openDetailPage() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(6000);
        View root = activity.getWindow().getDecorView();
        // as the ranking and search pages do before opening the detail page
        AppController.pageHistory = new StockItem("\u6d66\u53d1\u94f6\u884c", "600000", 4353);
        find(root, 1010).setItemChecked(1600, true);
        idle(4000);
        return find(root, HqTrendLayout.class);
    }

    @Test
    public void detailPageShowsTheFiveLevelsOfEachSide() throws Exception {
        Level2DepthView book = find(openDetailPage(), Level2DepthView.class);
        List<String> texts = texts(book);
        // price 10.38, tick 0.01: sell one at the price, buy one a tick under; volumes in hands from the data file
        String[] sells = {"10.38", "176", "10.39", "704", "10.40", "352", "10.41", "176", "10.42", "176"};
        String[] buys = {"10.37", "528", "10.36", "352", "10.35", "176", "10.34", "176", "10.33", "704"};
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList(sells)));
        int sell = texts.indexOf("10.38");
        int buy = texts.indexOf("10.37");
        for (int i = 0; i < 10; i++) {
            assertTrue(texts.toString(), sells[i].equals(texts.get(sell + i)));
            assertTrue(texts.toString(), buys[i].equals(texts.get(buy + i)));
        }
        // levels 6 to 10 need the level-2 right
        assertTrue(texts.toString(), texts.contains("--"));
    }

    @Test
    public void swipeShowsTheTicks() throws Exception {
        HqTrendLayout detail = openDetailPage();
        LevelTwoPager pager = find(detail, LevelTwoPager.class);
        // the third page of the panel holds the ticks (action 44, 20 rows)
        pager.pager.setCurrentItem(2);
        idle(3000);
        RecyclerView list = find(find(pager, TradeDetailView.class), RecyclerView.class);
        DetailRecyclerAdapter rows = (DetailRecyclerAdapter) list.getAdapter();
        assertEquals(20, rows.getItemCount());
        // one tick a minute from the data file's intraday series (the grid lists its two columns side by side)
        List<String> ticks = new ArrayList<String>();
        for (int i = 0; i < rows.getItemCount(); i++) {
            SpanItem tick = rows.getItemAt(i);
            ticks.add(tick.text + " " + tick.styledText);
        }
        assertTrue(ticks.toString(), ticks.contains("14:50 10.36"));
        assertTrue(ticks.toString(), ticks.contains("14:59 10.38"));
    }

    @Test
    public void orderPageShowsTheFiveLevelsOfTheTypedCode() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        LoginPage login = (LoginPage) TradeLoginTest.openThroughTheGate(activity, 2103, 2050);
        TradeLoginTest.logIn(login, "111111");
        idle(3000);
        TradeOrderView order = find(activity.getWindow().getDecorView(), TradeOrderView.class);
        for (EditText edit : all(order, EditText.class)) {
            if ("\u8bf7\u8f93\u5165\u80a1\u7968\u4ee3\u7801".equals(String.valueOf(edit.getHint()))) {
                type(edit, "600000");
            }
        }
        idle(3000);
        // the book under the order form (action 20115): sell five to buy five, then their volumes in hands
        List<String> texts = texts(find(order, BuySellLevelView.class));
        List<String> prices = Arrays.asList("10.42", "10.41", "10.40", "10.39", "10.38", "10.37", "10.36", "10.35",
                "10.34", "10.33");
        List<String> volumes = Arrays.asList("176", "176", "352", "704", "176", "528", "352", "176", "176", "704");
        assertTrue(texts.toString(), Collections.indexOfSubList(texts, prices) >= 0);
        assertTrue(texts.toString(), Collections.indexOfSubList(texts, volumes) >= 0);
    }
}
