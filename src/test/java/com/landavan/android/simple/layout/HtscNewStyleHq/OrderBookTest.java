package com.landavan.android.simple.layout.HtscNewStyleHq;

import static com.landavan.AppRun.all;
import static com.landavan.AppRun.find;
import static com.landavan.AppRun.idle;
import static com.landavan.AppRun.texts;
import static com.landavan.AppRun.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ExpandableListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.landavan.AppRun;
import com.landavan.R;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.MainActivity;
import com.landavan.android.simple.app.StockItem;
import com.landavan.android.simple.layout.WebPageView;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.config.tabs.LoginPage;
import com.landavan.android.simple.config.tabs.TradeLoginTest;
import com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend.HqTrendLayout;
import com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.depth.DepthBarView;
import com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.landscapeview.SmallHqView;
import com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.trade.TradePage;
import com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.view.PriceLevelView;
import com.landavan.android.simple.layout.TradeOrderView;
import com.landavan.common.text.SpanItem;
import com.landavan.hqlevel2.adapter.DetailRecyclerAdapter;
import com.landavan.hqlevel2.widget.BuySellLevelView;
import com.landavan.hqlevel2.widget.depth.FenjiaSmallView;
import com.landavan.hqlevel2.widget.depth.Level2DepthView;
import com.landavan.hqlevel2.widget.depth.LevelTwoPager;
import com.landavan.hqlevel2.widget.depth.PankouView;
import com.landavan.hqlevel2.widget.detail.TradeDetailView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * The order book under the chart of the stock detail page 1600 (LevelTwoPager, actions 20115 and 44) and under the
 * order form of page 2103 (BuySellLevelView, 20115): without the level-2 right the server gives the five levels of
 * each side, which both show; a swipe of the detail page's panel shows the ticks.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderBookTest extends AppRun {

    /** Starts the app and opens the stock's detail page 1600 from the intro page. */
    static HqTrendLayout openDetailPage(StockItem stock) throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(6000);
        View root = activity.getWindow().getDecorView();
        // as the ranking and search pages do before opening the detail page
        AppController.pageHistory = stock;
        find(root, 1010).setItemChecked(1600, true);
        idle(4000);
        return find(root, HqTrendLayout.class);
    }

    @Test
    public void detailPageShowsTheFiveLevelsOfEachSide() throws Exception {
        Level2DepthView book = find(openDetailPage(new StockItem("\u6d66\u53d1\u94f6\u884c", "600000", 4353)), Level2DepthView.class);
        List<String> texts = texts(book);
        // the book fills when its answer arrives: on a busy machine that may take longer than the page's opening
        for (int i = 0; i < 100 && !texts.contains("10.38"); i++) {
            idle(200);
            texts = texts(book);
        }
        AppRun.shown(book.findViewById(R.id.zhc_sd_sell_price1));
        AppRun.shown(book.findViewById(R.id.zhc_sd_buy_price1));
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
        HqTrendLayout detail = openDetailPage(new StockItem("\u6d66\u53d1\u94f6\u884c", "600000", 4353));
        LevelTwoPager pager = find(detail, LevelTwoPager.class);
        // the pager lies between its tabs and dots with room; its third page holds the ticks (action 44, 20 rows)
        assertTrue(pager.pager.isShown() && pager.pager.getWidth() > 0 && pager.pager.getHeight() > 0);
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

    /**
     * The panel's first page (PankouView) shows the limits, the amount, the P/E, the shares and the market value from
     * the quote, each beside its label; its fourth page (FenjiaSmallView) the volume at each price of the day.
     */
    @Test
    public void panelShowsTheLimitsSharesAndPriceLevels() throws Exception {
        LevelTwoPager pager = find(openDetailPage(new StockItem("\u6d66\u53d1\u94f6\u884c", "600000", 4353)),
                LevelTwoPager.class);
        pager.pager.setCurrentItem(0);
        // 10.20 the day before: limits at +-10%; 29352000000 shares, worth 3046.74 (100 million yuan) at 10.38
        PankouView pankou = find(pager, PankouView.class);
        List<String> first = texts(pankou);
        for (int i = 0; i < 100 && !first.contains("11.22"); i++) {
            idle(200);
            first = texts(pankou);
        }
        // each value beside its label: the amount of 365820000 yuan, the earnings of 1.65 a share and the P/E
        // 10.38 / 1.65 of the data file
        List<String> labelled = Arrays.asList("\u6da8\u505c", "11.22", "\u8dcc\u505c", "9.18", "\u6210\u4ea4\u989d",
                "3.66\u4ebf");
        assertTrue(first.toString(), Collections.indexOfSubList(first, labelled) >= 0);
        assertTrue(first.toString(), Collections.indexOfSubList(first, Arrays.asList("\u5e02\u76c8\u7387(\u9759)",
                "6.29")) >= 0);
        assertTrue(first.toString(), Collections.indexOfSubList(first, Arrays.asList("\u603b\u80a1\u672c",
                "293.52\u4ebf")) >= 0);
        // 均价 the day's amount over its volume, 365820000 / 35218800 = 10.387 yuan, to the two places the parser reads;
        // 换手率 the volume over the shares, 35218800 / 29352000000
        assertTrue(first.toString(), Collections.indexOfSubList(first, Arrays.asList("\u5747\u4ef7", "10.39")) >= 0);
        assertTrue(first.toString(), Collections.indexOfSubList(first, Arrays.asList("\u6362\u624b\u7387", "0.12%")) >= 0);
        assertTrue(first.toString(), first.contains("3046.74\u4ebf"));
        // the last row stands within the pager
        View earnings = AppRun.shown(pankou.findViewById(R.id.pankou_shouyiyi_data));
        assertEquals("1.65", ((TextView) earnings).getText().toString());
        int[] row = new int[2];
        int[] page = new int[2];
        earnings.getLocationInWindow(row);
        pager.pager.getLocationInWindow(page);
        assertTrue(row[1] + earnings.getHeight() + " under " + page[1], row[1] + earnings.getHeight() <= page[1]
                + pager.pager.getHeight());

        pager.pager.setCurrentItem(3);
        ListView list = find(find(pager, FenjiaSmallView.class), ListView.class);
        for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter().getCount() == 0); i++) {
            idle(200);
        }
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(texts(list.getAdapter().getView(i, null, list)).toString());
        }
        // the most traded price first: the opening 10.25
        assertEquals("[10.25, 9.60\u4e07]", rows.get(0));
    }

    /** A price level's volume in hundred millions (亿) comes back in shares, as one in ten thousands (万) does. */
    @Test
    public void priceLevelVolumesInHundredMillionsKeepTheirDigits() {
        assertEquals("150000000", PriceLevelView.normalizeVolume("1.5\u4ebf"));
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
        // the book under the order form (action 20115): sell five to buy five, each row its price and volume in hands
        BuySellLevelView book = find(order, BuySellLevelView.class);
        View sellFive = book.findViewById(R.id.sell_five_price);
        assertTrue(sellFive.isShown() && sellFive.getWidth() > 0 && sellFive.getHeight() > 0);
        List<String> levels = new ArrayList<String>();
        for (String text : texts(book)) {
            if (text.matches("[0-9.]+")) {
                levels.add(text);
            }
        }
        List<String> rows = Arrays.asList("10.42", "176", "10.41", "176", "10.40", "352", "10.39", "704", "10.38", "176",
                "10.37", "528", "10.36", "352", "10.35", "176", "10.34", "176", "10.33", "704");
        assertTrue(levels.toString(), Collections.indexOfSubList(levels, rows) >= 0);
    }

    /**
     * Unpaid (nothing sets hkRealtimeFlag outside the tests), a Hong Kong stock outside HK Connect shows the notice
     * that its real-time quotes are paid instead of the chart, and its link opens the product's page 10061.
     */
    @Test
    public void unpaidHongKongQuotesShowThePurchaseNotice() throws Exception {
        HqTrendLayout detail = openDetailPage(new StockItem("\u817e\u8baf\u63a7\u80a1", "00700", 8448));
        assertTrue(texts(detail).toString(), texts(detail).contains(
                "\u9999\u6e2f\u4ea4\u6613\u6240\u89c4\u5b9a\u975e\u6e2f\u80a1\u901a\u4e2a\u80a1\u5b9e\u65f6\u884c\u60c5\u9700\u4ed8\u8d39\u67e5\u770b"));
        detail.findViewById(R.id.buyLayut).performClick();
        idle(2000);
        View root = AppController.currentActivity.getWindow().getDecorView();
        assertTrue(AppRun.pages(root).toString(), find(root, 10061) instanceof WebPageView);
    }

    /** Trade login (account 10000001), the HK real-time quotes set paid by the test, and 00700's detail page 1600. */
    static HqTrendLayout openPaidHongKongDetail() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TradeLoginTest.logIn((LoginPage) TradeLoginTest.openThroughTheGate(activity, 2103, 2050), "111111");
        idle(3000);
        AppController.getInstance().hkRealtimeFlag = "1";
        View root = activity.getWindow().getDecorView();
        AppController.pageHistory = new StockItem("\u817e\u8baf\u63a7\u80a1", "00700", 8448);
        find(root, LayoutBase.class).setItemChecked(1600, true);
        idle(4000);
        return find(root, HqTrendLayout.class);
    }

    /**
     * A Hong Kong stock's real-time quotes are a paid product (hkRealtimeFlag, set paid here by the test): signed in,
     * its detail page's panel gets a fourth page with the broker queues of each side (action 20184, [broker]).
     */
    @Test
    public void paidHongKongQuotesShowTheBrokerQueues() throws Exception {
        HqTrendLayout detail = openPaidHongKongDetail();
        SmallHqView panel = find(detail, SmallHqView.class);
        // its first page, the book (DepthBarView): each row its price, bar and volume side by side; 324.60 with a
        // tick of 0.20, buy one a tick under
        DepthBarView book = find(panel, DepthBarView.class);
        TextView buyPrice = AppRun.shown((TextView) book.findViewById(R.id.mai1_price));
        TextView buyCount = AppRun.shown((TextView) book.findViewById(R.id.mai1_count));
        AppRun.shown(book.findViewById(R.id.mai1_progress));
        for (int i = 0; i < 100 && buyPrice.getText().length() == 0; i++) {
            idle(200);
        }
        assertEquals("324.40 5.52\u4e07", buyPrice.getText() + " " + buyCount.getText());
        // a swipe to the fourth page, then the page's refresh
        ((ViewPager) ReflectionHelpers.getField(panel, "viewPager")).setCurrentItem(3);
        detail.requestBellowData(false);
        idle(3000);
        List<String> rows = new ArrayList<String>();
        for (ExpandableListView list : all(find(panel, TradePage.class), ExpandableListView.class)) {
            ExpandableListAdapter queue = list.getExpandableListAdapter();
            for (int g = 0; queue != null && g < queue.getGroupCount(); g++) {
                rows.add(texts(queue.getGroupView(g, true, null, list)).toString());
                for (int c = 0; c < queue.getChildrenCount(g); c++) {
                    rows.add(texts(queue.getChildView(g, c, false, null, list)).toString());
                }
            }
        }
        assertTrue(rows.toString(), rows.toString().contains("\u7532\u8bc1\u5238"));
    }
}
