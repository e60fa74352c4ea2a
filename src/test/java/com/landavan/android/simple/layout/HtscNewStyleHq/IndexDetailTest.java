package com.landavan.android.simple.layout.HtscNewStyleHq;

import static com.landavan.AppRun.find;
import static com.landavan.AppRun.idle;
import static com.landavan.AppRun.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.landavan.AppRun;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.MainActivity;
import com.landavan.android.simple.app.StockItem;
import com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend.HqTrendLayout;
import com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend.HqTrendPanel;
import com.landavan.android.simple.layout.hkstocktong.RankListPage;
import com.landavan.android.simple.layout.hkstocktong.StockRow;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.linkserver.LinkServer;

/**
 * The detail page 1600 of the Shanghai index 1A0001: under the charts its tabs show the index's constituents (1954)
 * and its risers (1953) and fallers (1956), asked from the replacement server by the index's market (1101).
 */
@RunWith(RobolectricTestRunner.class)
public class IndexDetailTest {

    private LinkServer server;

    @Before
    public void startServer() throws Exception {
        server = AppRun.startLinkServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void indexTabsShowItsStocksRanked() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(6000);
        View root = activity.getWindow().getDecorView();
        // as the index list does before opening the detail page of a row
        AppController.pageHistory = new StockItem("\u4e0a\u8bc1\u6307\u6570", "1A0001", 4352);
        find(root, 1010).setItemChecked(1600, true);
        idle(4000);
        HqTrendPanel panel = find(root, HqTrendPanel.class);
        assertNotNull(AppRun.pages(root).toString(), panel);
        // the header shows the index's quote
        List<String> header = texts(find(root, HqTrendLayout.class));
        assertTrue(header.toString(), header.contains("3066.45"));

        // the first tab: the Shanghai A shares of the server's data, the first of them as the list shows it
        RankListPage list = find(panel, RankListPage.class);
        assertEquals(1954, list.getCurrentType());
        assertEquals("[600519, 601318, 600036, 600000]", codes(list));
        String shown = texts(list.adapter.getView(0, null, list)).toString();
        assertTrue(shown, shown.contains("\u8d35\u5dde\u8305\u53f0") && shown.contains("1698.80"));

        click(panel, "\u6da8\u5e45");
        assertEquals("[600000, 600519, 601318, 600036]", codes(find(panel, RankListPage.class)));
        click(panel, "\u8dcc\u5e45");
        list = find(panel, RankListPage.class);
        assertEquals(1956, list.getCurrentType());
        assertEquals("[600036, 601318, 600519, 600000]", codes(list));
    }

    private static void click(View root, String text) throws Exception {
        AppRun.button(root, text).performClick();
        idle(2000);
    }

    private static String codes(RankListPage list) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.rankItems.size(); i++) {
            String code = ((StockRow) list.rankItems.get(i)).getCode();
            s.append(code == null || code.length() == 0 ? "" : (s.length() == 0 ? "" : ", ") + code);
        }
        return "[" + s + "]";
    }
}
