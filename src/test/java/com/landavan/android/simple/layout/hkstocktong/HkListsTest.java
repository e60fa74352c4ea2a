package com.landavan.android.simple.layout.hkstocktong;

import static com.landavan.AppRun.backKeyLeaves;
import static com.landavan.AppRun.find;
import static com.landavan.AppRun.idle;
import static com.landavan.AppRun.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.landavan.AppRun;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.MainActivity;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.ScrollableTableView;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.config.htsccftui.home.HomePageLayout;
import com.landavan.android.simple.layout.TitleBarView;
import com.landavan.android.simple.layout.ToolBarView;
import com.landavan.android.simple.tool.softupdatetip.TztSoftUpdateTipView;
import com.landavan.android.simple.ui.StockSortPage;
import com.landavan.android.simple.ui.TrendChartView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.rules.TestWatcher;
import org.junit.runner.Description;
import org.junit.runner.RunWith;
import stubs.linkserver.LinkServer;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/**
 * The quote lists of the HK connect area, opened by page id as the quote menus open them or from the market tabs
 * of the home page's quote tab and their menus, filled from the replacement link server's rankings.
 */
@RunWith(RobolectricTestRunner.class)
public class HkListsTest extends AppRun {

    private MainActivity activity;

    @Before
    public void startTheApp() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(6000);
        // quote lists open once the phone account is signed in
        AppController.accountReady = true;
    }

    /** Page 1008: the three rankings under the first button (沪深A股), each asked with its menu row's action and sort. */
    @Test
    public void fundFlowListShowsTheRankings() throws Exception {
        // the menu rows under the button's key, as a quote menu leaves them before opening the page
        QuoteUtils.writeSetting("PARAM_HQMENUBUTTONS", "135201|1352|\u4eca\u65e5\u660e\u7ec6|20620|1101,1201|3|||T|\r\n"
                + "135202|1352|\u4eca\u65e5\u589e\u4ed3|20620|1101,1201|7|||T|\r\n"
                + "135203|1352|3\u65e5\u589e\u4ed3|20620|1101,1201|9|||T|\r\n");
        QuoteUtils.writeSetting("PARAM_TITLE", "\u8d44\u91d1\u51c0\u6d41\u5165\u6392\u884c");
        open(1008);
        HkStockListView page = find(activity.getWindow().getDecorView(), HkStockListView.class);
        assertNotNull(AppRun.pages(activity.getWindow().getDecorView()).toString(), page);

        // the server's Shanghai and Shenzhen A shares ranked by the rows' sort keys: price, volume, amount
        assertEquals("[600519, 300750, 000858, 601318, 600036, 002415, 000001, 600000]", codes(page, 0));
        assertEquals("[000001, 601318, 600000, 600036, 300750, 002415, 000858, 600519]", codes(page, 1));
        assertEquals("[300750, 600519, 000858, 601318, 600036, 000001, 002415, 600000]", codes(page, 2));
        // the first row of the first group as the list shows it
        String shown = texts(page.adapter.getChildView(0, 1, false, null, page)).toString();
        assertTrue(shown, shown.contains("\u8d35\u5dde\u8305\u53f0") && shown.contains("600519"));
    }

    /** Page 1205: the domestic indices asked by their codes (action 60); no index futures in the server's data. */
    @Test
    public void indexListShowsTheDomesticIndices() throws Exception {
        open(1205);
        HkStockIndexView page = find(activity.getWindow().getDecorView(), HkStockIndexView.class);
        assertNotNull(AppRun.pages(activity.getWindow().getDecorView()).toString(), page);
        assertEquals("[1A0001, 2A01, 399006, 1A0300]", codes(page, 0));
        assertEquals("[]", codes(page, 1));
        String shown = texts(page.adapter.getChildView(0, 0, false, null, page)).toString();
        assertTrue(shown, shown.contains("\u4e0a\u8bc1\u6307\u6570") && shown.contains("3066.45"));
    }

    /** Page 50141: the HK connect and main board rankings, risers and fallers, from the server's HK stocks. */
    @Test
    public void overviewShowsTheHkRankings() throws Exception {
        open(50141);
        MarketOverviewView page = find(activity.getWindow().getDecorView(), MarketOverviewView.class);
        assertNotNull(AppRun.pages(activity.getWindow().getDecorView()).toString(), page);
        // 00700 rose 1.44%, 00005 0.82%
        assertEquals("[00700, 00005]", codes(page, 0));
        assertEquals("[00005, 00700]", codes(page, 1));
        assertEquals("[00700, 00005]", codes(page, 3));
        assertEquals("[00005, 00700]", codes(page, 4));
        String shown = texts(page.adapter.getChildView(0, 0, false, null, page)).toString()
                + texts(page.adapter.getChildView(0, 1, false, null, page));
        assertTrue(shown, shown.contains("\u817e\u8baf\u63a7\u80a1") && shown.contains("324.60"));
    }

    /**
     * The quote tab of the home page (HqStockTabLayout): its market tabs (MarketTabLayout) show the rankings, then the
     * HK overview, then the rankings again; the title's watchlist turns the pager to the watchlist.
     */
    @Test
    public void marketTabsShowTheirPages() throws Exception {
        // its index charts ask for their indexes, not for the stock another test left in the settings
        QuoteUtils.writeSetting("PARAM_STOCKCODE", null);
        HqStockTabLayout quotes = openQuoteTab();
        MarketTabLayout market = find(quotes, MarketTabLayout.class);
        assertNotNull(AppRun.pages(market) + " " + texts(market), find(market, IndustryRankPanel.class));
        // its index tabs draw the server's minutes: 上证's, then 深证's after its tab
        KeyIndexTrendView indexes = find(market, IndustryRankPanel.class).rankListView;
        assertLastMinute(indexes.firstView, 3066450L);
        indexes.findViewWithTag("center").performClick();
        assertLastMinute(indexes.secondView, 9855300L);

        AppRun.button(market, "\u6e2f\u80a1").performClick();
        MarketOverviewView hk = null;
        for (int i = 0; i < 100 && (hk == null || hk.groups[0].isEmpty()); i++) {
            idle(200);
            hk = find(market, MarketOverviewView.class);
        }
        assertEquals("[00700, 00005]", codes(hk, 0));
        View price = hk.refreshIndicator.findViewById(com.landavan.R.id.tztCodePrice);
        assertTrue(price.isShown() && price.getWidth() > 0 && price.getHeight() > 0);
        // the list takes the page's height below its header, and 沪深 brings the rankings back
        assertTrue(hk.refreshIndicator.getHeight() + " of " + hk.getContentHeight(), hk.refreshIndicator.getHeight() > 0);
        // (the tabs take no second click within their debounce time)
        for (int i = 0; i < 50 && find(market, IndustryRankPanel.class) == null; i++) {
            AppRun.button(market, "\u6caa\u6df1").performClick();
            idle(200);
        }
        assertNotNull(AppRun.pages(market).toString(), find(market, IndustryRankPanel.class));

        View title = find(quotes, android.widget.RelativeLayout.class);
        assertTrue(texts(title).toString(), texts(title).contains("\u81ea\u9009\u80a1"));
        click(title, "\u81ea\u9009\u80a1");
        assertEquals(1, quotes.viewPager.getCurrentItem());
        assertTrue(quotes.pages.get(1) instanceof UserStockLayout);
        // the watchlist's header shows its edit button with room
        View edit = ((View) quotes.pages.get(1)).findViewById(com.landavan.R.id.jx_optionallist_editortext);
        assertTrue(edit.isShown() && edit.getWidth() > 0 && edit.getHeight() > 0);
        // its key beside 资讯 shows its word (添加) unshrunk and opens the editor 60013
        ImageView add = AppRun.shown((ImageView) ((View) quotes.pages.get(1)).findViewById(com.landavan.R.id.jx_optionallist_addimage));
        Drawable word = add.getDrawable();
        assertTrue(add.getWidth() + " for " + word.getIntrinsicWidth(), add.getWidth() >= word.getIntrinsicWidth() && word.getIntrinsicWidth() >= 40);
        add.performClick();
        idle(2000);
        assertNotNull(AppRun.pages(activity.getWindow().getDecorView()).toString(), find(activity.getWindow().getDecorView(), 60013));
    }

    /**
     * The market tabs' "more" page (MenuStockLayout 1516) shows the quote menus, their keys readable; a button opens the
     * menu page 1505 (HkStockMenuLayout) with the list its quote menu row names: the server's Shenzhen A shares; a key of
     * each other section opens its list under its name, with the server's stocks of its market (HK connect: its HK stocks; 大盘指数: its indexes).
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the text and the padding measured as drawn
    public void moreMenuOpensTheListItNames() throws Exception {
        MenuStockLayout more = openMorePage();
        List<String> shown = texts(more);
        assertTrue(shown.toString(), shown.contains("\u6df1\u8bc1A\u80a1") && shown.contains("\u6e2f\u80a1\u901a"));
        // its scrolling menus end above the toolbar, so their last row scrolls into view
        int[] menus = new int[2];
        int[] toolbar = new int[2];
        more.scrollView.getLocationInWindow(menus);
        find(activity.getWindow().getDecorView(), ToolBarView.class).getLocationInWindow(toolbar);
        assertTrue(menus[1] + more.scrollView.getHeight() + " under " + toolbar[1],
                menus[1] + more.scrollView.getHeight() <= toolbar[1]);

        // the keys' light text on a dark placeholder
        Button key = AppRun.shown(AppRun.button(more, "\u6df1\u8bc1A\u80a1"));
        int back = ((GradientDrawable) key.getBackground().getCurrent()).getColor().getDefaultColor();
        assertTrue(Integer.toHexString(back), Color.luminance(back) + 0.4f < Color.luminance(key.getCurrentTextColor()));
        // its text whole within the key's padding
        float text = key.getPaint().measureText(key.getText().toString());
        assertTrue(text + " in " + key.getWidth() + " less " + key.getPaddingLeft() + "+" + key.getPaddingRight(),
                text <= key.getWidth() - key.getPaddingLeft() - key.getPaddingRight());

        key.performClick();
        // the strongest risers first
        HkStockMenuLayout menu = waitForMenuPage();
        assertEquals("[000858, 002415, 000001, 300750]", listed(menu));
        // the list opened by its action link (as the quote tab's pages open it) lights the toolbar's items for it:
        // their labels read on the lit background, apart from the bar's
        assertTrue(menu.globals.toViewGroup(menu.hostView).handleAction(menu, 0, "http://action:1505"));
        idle(2000);
        ToolBarView tools = find(activity.getWindow().getDecorView(), ToolBarView.class);
        int bar = ((BitmapDrawable) tools.getBackground()).getBitmap().getPixel(0, 0);
        int lit = 0;
        for (TextView label : AppRun.all(tools, TextView.class)) {
            Drawable under = ((View) label.getParent()).getBackground();
            if (under instanceof BitmapDrawable) {
                int item = ((BitmapDrawable) under).getBitmap().getPixel(0, 0);
                assertTrue(label.getText() + " " + Integer.toHexString(item) + " " + Integer.toHexString(bar),
                        Color.luminance(label.getCurrentTextColor()) + 0.4f < Color.luminance(item) && item != bar);
                lit++;
            }
        }
        assertTrue(String.valueOf(lit), lit > 0);

        String[][] keys = {{"\u4e2d\u5c0f\u677f", "[]"}, {"\u6e2f\u80a1\u901a", "[00700, 00005]"},
                {"\u5168\u7403\u6307\u6570", "[IXIC, DJI, N225]"}, {"\u4e2d\u91d1\u6240", "[]"}, {"\u4e0a\u6d77\u9ec4\u91d1", "[]"},
                {"\u5927\u76d8\u6307\u6570", "[2A01, 1A0001, 1A0300, 399006]"}};
        for (String[] k : keys) {
            AppRun.button(openMorePage(), k[0]).performClick();
            idle(2000);
            HkStockMenuLayout list = find(activity.getWindow().getDecorView(), HkStockMenuLayout.class);
            for (int i = 0; i < 50 && list != null && !listed(list).equals(k[1]); i++) {
                idle(200);
            }
            assertNotNull(k[0] + " " + AppRun.pages(activity.getWindow().getDecorView()), list);
            assertEquals(k[0], find(activity.getWindow().getDecorView(), TitleBarView.class).singleTitleText.getText().toString());
            assertEquals(k[0], k[1], listed(list));
        }
    }

    /**
     * dragShowsTheNextRows has the server started on its data with thirty more A shares than its eight (the server is
     * not restarted while the app runs: the freed port may be taken before it binds again).
     */
    @Rule
    public final TestRule moreShares = new TestWatcher() {
        @Override
        protected void starting(Description test) {
            if (!test.getMethodName().equals("dragShowsTheNextRows")) {
                return;
            }
            try {
                String data = new String(Files.readAllBytes(new File(LinkServer.defaultDataDir(), "linkserver.txt")
                        .toPath()), StandardCharsets.UTF_8);
                StringBuilder more = new StringBuilder("[stock]\n");
                for (int i = 10; i < 40; i++) {
                    more.append("6011" + i + "|A" + i + "|A" + i + "|4353|stock|10.00|10.00|10.10|9.90|10.00|100|1000|1000\n");
                }
                File dir = Files.createTempDirectory("linkserver").toFile();
                Files.write(new File(dir, "linkserver.txt").toPath(),
                        data.replace("[stock]\n", more).getBytes(StandardCharsets.UTF_8));
                System.setProperty("linkserver.data", dir.getPath());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        @Override
        protected void finished(Description test) {
            System.clearProperty("linkserver.data");
        }
    };

    /** The more page's 沪深A股 with more A shares than a request asks for: an upward drag shows the rows after them. */
    @Test
    public void dragShowsTheNextRows() throws Exception {
        AppRun.button(openMorePage(), "\u6caa\u6df1A\u80a1").performClick();
        HkStockMenuLayout menu = waitForMenuPage();
        String first = listed(menu);
        ScrollableTableView list = menu.contentView;
        int[][] moves = {{MotionEvent.ACTION_DOWN, 80}, {MotionEvent.ACTION_MOVE, 40}, {MotionEvent.ACTION_MOVE, 10},
                {MotionEvent.ACTION_UP, 10}};
        for (int[] move : moves) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, move[0], 20, move[1], 0));
        }
        // the rows after the first request's arrive, and each frame's scroll (computeScroll) shows them
        String last = listed(menu).replaceAll(".*, ", "").replace("]", "");
        for (int i = 0; i < 100 && first.contains(last); i++) {
            idle(200);
            list.computeScroll();
            last = listed(menu).replaceAll(".*, ", "").replace("]", "");
        }
        assertTrue(first + " " + listed(menu), !first.contains(last));
    }

    /** The market tabs' "more" page (MenuStockLayout 1516), from the quote tab. */
    private MenuStockLayout openMorePage() throws Exception {
        MarketTabLayout market = find(openQuoteTab(), MarketTabLayout.class);
        ((View) market.tabLayout.findViewWithTag(1514)).performClick();
        idle(2000);
        MenuStockLayout more = find(market, MenuStockLayout.class);
        assertNotNull(more);
        return more;
    }

    /**
     * The rankings' risers header (IndustryRankPanel 涨幅榜) opens the menu page 1505 with the A share menus of the
     * quote menu as buttons; a button switches the list to its market.
     */
    @Test
    public void rankingHeaderOpensTheMenuPage() throws Exception {
        tapHeader(find(openQuoteTab(), IndustryRankPanel.class), 3);
        HkStockMenuLayout menu = waitForMenuPage();
        assertEquals(1505, menu.getCurrentType());
        // the list reaches the page's right edge
        assertEquals(menu.baseBounds.right, menu.contentView.layoutInfo.right);
        assertTrue(texts((View) ((View) menu.menuButtons.get(0)).getParent()).containsAll(
                Arrays.asList("\u6caa\u6df1A\u80a1", "\u4e0a\u8bc1A\u80a1", "\u6df1\u8bc1A\u80a1")));
        assertEquals("[000858, 600000, 600519, 002415, 601318, 600036, 000001, 300750]", listed(menu));

        click(menu, "\u4e0a\u8bc1A\u80a1");
        for (int i = 0; i < 100 && !"[600000, 600519, 601318, 600036]".equals(listed(menu)); i++) {
            idle(200);
        }
        assertEquals("[600000, 600519, 601318, 600036]", listed(menu));
        // the app bar names the list, with no subtitle added
        TitleBarView bar = find(activity.getWindow().getDecorView(), TitleBarView.class);
        assertEquals("\u4e0a\u8bc1A\u80a1", AppRun.shown(bar.singleTitleText).getText().toString());

        // a row opens its detail 1003, whose own header names the stock: the app bar keeps no title of the list
        StockSortPage list = (StockSortPage) menu.contentView;
        int y = list.getCellWidth() * 3 / 2;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, y, 0));
        idle(3000);
        assertNotNull(AppRun.pages(activity.getWindow().getDecorView()).toString(), find(activity.getWindow().getDecorView(), 1003));
        assertEquals("", bar.singleTitleText.getText().toString());
        // back, the list is shown again under its own title (the detail's first-visit tips, one over another on a first
        // visit, tapped away first)
        for (TztSoftUpdateTipView tip; (tip = find(activity.getWindow().getDecorView(), TztSoftUpdateTipView.class)) != null; ) {
            tip.performClick();
        }
        pressBack(activity);
        idle(1000);
        assertNotNull(AppRun.pages(activity.getWindow().getDecorView()).toString(), find(activity.getWindow().getDecorView(), 1505));
        assertEquals("\u4e0a\u8bc1A\u80a1", bar.singleTitleText.getText().toString());
        backKeyLeaves(activity.getWindow().getDecorView(), 1505);
    }

    /** The rankings' hot sectors header opens the menu page 1208 with the server's sectors, the strongest first. */
    @Test
    public void hotSectorHeaderOpensTheSectorList() throws Exception {
        IndustryRankPanel panel = find(openQuoteTab(), IndustryRankPanel.class);
        // scrolled to them, the hot sectors show as tiles with room
        panel.refreshIndicator.setSelection(3);
        idle(500);
        View tile = panel.hotSectorLayout.findViewById(com.landavan.R.id.tzt_htscstyle_remenhangye0);
        assertTrue(tile.isShown() && tile.getWidth() > 0 && tile.getHeight() > 0);
        tapHeader(panel, 1);
        HkStockMenuLayout menu = waitForMenuPage();
        assertEquals(1208, menu.getCurrentType());
        assertEquals("[BK0477, BK0475, BK0459, BK0465, BK0474, BK1033]", listed(menu));
    }

    /** A downward drag on the rankings starts the pull-to-refresh at the list's top, and only there. */
    @Test
    public void downwardDragRefreshesOnlyAtTheTop() throws Exception {
        ExpandableListView list = find(openQuoteTab(), IndustryRankPanel.class).refreshIndicator;
        TextView hint = (TextView) list.findViewById(com.landavan.R.id.pull_to_refresh_header_hint_textview);
        for (int selected : new int[] {list.getCount() - 1, 0}) {
            list.setSelection(selected);
            idle(500);
            for (int y = 20; y <= 500; y += 20) {
                list.dispatchTouchEvent(MotionEvent.obtain(0, y, y == 20 ? MotionEvent.ACTION_DOWN
                        : y == 500 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, 20, y, 0));
            }
            // at the top the refresh header slides in and the refresh starts; lower, the drag only scrolls back
            assertEquals(selected + " " + hint.getText(), selected == 0, ((View) hint.getParent()).getPaddingTop() >= 0);
        }
    }

    /**
     * The market tabs' global page (IndexExpandableView 1518): the important and the other global indices, risers
     * first; the header of the global indices opens their list on the menu page 1505.
     */
    @Test
    public void globalPageShowsTheGlobalIndices() throws Exception {
        MarketTabLayout market = find(openQuoteTab(), MarketTabLayout.class);
        AppRun.button(market, "\u5168\u7403").performClick();
        IndexExpandableView global = null;
        for (int i = 0; i < 100 && (global == null || !codes(global, 1).startsWith("[IXIC")); i++) {
            idle(200);
            global = find(market, IndexExpandableView.class);
        }
        // IXIC rose 0.60%, DJI 0.50%, N225 fell 0.45%
        assertEquals("[IXIC, DJI, N225]", codes(global, 0));
        assertEquals("[IXIC, DJI, N225]", codes(global, 1));
        View price = global.refreshIndicator.findViewById(com.landavan.R.id.tztCodePrice);
        assertTrue(price.isShown() && price.getWidth() > 0 && price.getHeight() > 0);

        tapHeader(global, 1);
        assertEquals("[IXIC, DJI, N225]", listed(waitForMenuPage()));
    }

    /** Page 1514: risers and fallers of the default market tab (Shenzhen A shares) of the quote menu's group 4. */
    @Test
    public void riseFallRankShowsRisersAndFallers() throws Exception {
        open(1514);
        RiseFallRankView page = find(activity.getWindow().getDecorView(), RiseFallRankView.class);
        assertNotNull(AppRun.pages(activity.getWindow().getDecorView()).toString(), page);
        assertEquals("[\u4e0a\u8bc1A\u80a1, \u6df1\u8bc1A\u80a1]", texts((View) ((View) page.buttons.get(0)).getParent()).toString());
        for (int i = 0; i < 100 && !codes(page, 1).startsWith("[300750"); i++) {
            idle(200);
        }
        // 000858 rose 1.80%, 002415 stayed, 000001 fell 1.22%, 300750 2.40%
        assertEquals("[000858, 002415, 000001, 300750]", codes(page, 0));
        assertEquals("[300750, 000001, 002415, 000858]", codes(page, 1));
    }

    /** Opens the home page and its quote tab, as the toolbar's 行情 does. */
    private HqStockTabLayout openQuoteTab() throws Exception {
        View root = activity.getWindow().getDecorView();
        find(root, AppRun.pages(root).get(0)).setItemChecked(1035, false);
        idle(2000);
        find(root, HomePageLayout.class).switchPage(null, 1206);
        idle(3000);
        HqStockTabLayout quotes = find(root, HqStockTabLayout.class);
        assertNotNull(AppRun.pages(root).toString(), quotes);
        return quotes;
    }

    /** The chart holds 241 minutes (9:30 to 15:00), the last at the price given. */
    private static void assertLastMinute(TrendChartView chart, long price) throws Exception {
        long last = 0;
        for (int i = 0; i < 50 && last != price; i++) {
            idle(200);
            last = chart.itemCount != 241 ? 0
                    : ((long[]) ReflectionHelpers.getField(ReflectionHelpers.getField(chart, "trendData"), "timestamps"))[240];
        }
        assertEquals(241, chart.itemCount);
        assertEquals(price, last);
    }

    /** A tap on the right of a group's header opens the group's list instead of folding it. */
    private static void tapHeader(StockListPanel panel, int group) {
        panel.refreshIndicator.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
                panel.getContentWidth() - 1, 1, 0));
        panel.refreshIndicator.performItemClick(
                panel.refreshIndicator.getExpandableListAdapter().getGroupView(group, true, null, panel.refreshIndicator),
                panel.refreshIndicator.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)), group);
    }

    private HkStockMenuLayout waitForMenuPage() throws Exception {
        HkStockMenuLayout menu = null;
        for (int i = 0; i < 100 && (menu == null || listed(menu).equals("[]")); i++) {
            idle(200);
            menu = find(activity.getWindow().getDecorView(), HkStockMenuLayout.class);
        }
        assertNotNull(AppRun.pages(activity.getWindow().getDecorView()).toString(), menu);
        return menu;
    }

    private static void click(View root, String text) throws Exception {
        for (TextView view : AppRun.all(root, TextView.class)) {
            if (view.getText().toString().equals(text)) {
                view.performClick();
                idle(1000);
                return;
            }
        }
        throw new AssertionError("no " + text + " in " + texts(root));
    }

    /** The codes of the menu page's list, as shown. */
    private static String listed(HkStockMenuLayout menu) {
        String[][] rows = ((StockSortPage) menu.contentView).pageInfo.cellData;
        List<String> codes = new ArrayList<String>();
        int code = rows == null || rows.length == 0 ? -1 : Arrays.asList(rows[0]).indexOf("\u4ee3\u7801");
        for (int i = 1; code >= 0 && i < rows.length; i++) {
            codes.add(rows[i][code]);
        }
        return codes.toString();
    }

    private void open(int pageId) throws Exception {
        LayoutBase shown = find(activity.getWindow().getDecorView(), AppRun.pages(activity.getWindow().getDecorView()).get(0));
        shown.setItemChecked(pageId, false);
        idle(4000);
    }

    private static String codes(StockListPanel page, int group) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < page.groups[group].size(); i++) {
            s.append(i == 0 ? "" : ", ").append(((StockRow) page.groups[group].get(i)).getCode());
        }
        return "[" + s + "]";
    }
}
