package com.landavan.android.simple.layout.hkstocktong;

import static com.landavan.AppRun.find;
import static com.landavan.AppRun.idle;
import static com.landavan.AppRun.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.landavan.AppRun;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.MainActivity;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.LayoutBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.linkserver.LinkServer;

/**
 * The quote lists of the HK connect area, opened by page id as the quote menus open them, filled from the
 * replacement link server's rankings.
 */
@RunWith(RobolectricTestRunner.class)
public class HkListsTest {

    private LinkServer server;
    private MainActivity activity;

    @Before
    public void startTheApp() throws Exception {
        server = AppRun.startLinkServer();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(6000);
        // quote lists open once the phone account is signed in
        AppController.accountReady = true;
    }

    @After
    public void stopServer() {
        server.stop();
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
        assertEquals("[1A0001, 2A01, 399006]", codes(page, 0));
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
