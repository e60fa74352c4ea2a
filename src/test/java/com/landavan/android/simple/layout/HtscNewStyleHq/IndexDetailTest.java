package com.landavan.android.simple.layout.HtscNewStyleHq;

import static com.landavan.AppRun.find;
import static com.landavan.AppRun.idle;
import static com.landavan.AppRun.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.landavan.AppRun;
import com.landavan.R;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.MainActivity;
import com.landavan.android.simple.app.StockItem;
import com.landavan.android.simple.base.DataFile;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend.HqEditView;
import com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend.HqTrendLayout;
import com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend.HqTrendPanel;
import com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend.HqTrendView;
import com.landavan.android.simple.layout.hkstocktong.KeyIndexTrendView;
import com.landavan.android.simple.layout.hkstocktong.RankListPage;
import com.landavan.android.simple.layout.hkstocktong.StockRow;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The detail page 1600 of the Shanghai index 1A0001: under the charts its tabs show the index's constituents (1954)
 * and its risers (1953) and fallers (1956), asked from the replacement server by the index's market (1101).
 * The index header over the watchlist is edited on page 60013 from the server's market indexes (20198).
 */
@RunWith(RobolectricTestRunner.class)
public class IndexDetailTest extends AppRun {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the price as its text measures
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
        // the price whole in its room, at the size the header gives its seven characters
        TextView price = AppRun.shown((TextView) root.findViewById(R.id.stock_price));
        float text = price.getPaint().measureText("3066.45");
        assertTrue(text + " in " + price.getWidth(), text <= price.getWidth() - price.getPaddingLeft() - price.getPaddingRight());
        assertEquals("3066.45", price.getLayout().getText().toString());
        // and its chart the index's 241 minutes
        assertEquals(241, ((HqTrendView) find(root, HqTrendLayout.class).minuteTrendPage).dataCount);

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

    @Test
    public void headerEditorSavesTheDroppedIndexAndTheHeaderShowsIt() throws Exception {
        DataFile saved = new DataFile(50, true);
        saved.write("1A0001|2A01|399006".getBytes());
        saved.close();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(6000);
        View root = activity.getWindow().getDecorView();
        find(root, LayoutBase.class).setItemChecked(1207, false);
        idle(4000);
        // the edit button of the watchlist's title row opens the edit page, whose second tab edits the index header
        for (TextView t : AppRun.all(root, TextView.class)) {
            if (t.getText().toString().contains("\u7f16\u8f91")) {
                t.performClick();
                break;
            }
        }
        idle(2000);
        HqEditView edit = find(root, HqEditView.class);
        assertNotNull(AppRun.pages(root).toString(), edit);
        edit.findViewById(R.id.bianji_zhishu).performClick();
        GridView all = (GridView) edit.findViewById(R.id.test);
        for (int i = 0; i < 50 && all.getChildCount() == 0; i++) {
            idle(200);
        }
        // the server's market indexes by name, the three saved ones shown in the header cells
        List<String> names = texts(all);
        assertTrue(names.toString(), names.containsAll(Arrays.asList("\u4e0a\u8bc1\u6307\u6570", "\u6df1\u8bc1\u6210\u6307",
                "\u521b\u4e1a\u677f\u6307", "\u6052\u751f\u6307\u6570")));
        GridView header = (GridView) edit.findViewById(R.id.top_three_gridview);
        assertTrue(cell(header, 2).toString(), cell(header, 2).contains("\u521b\u4e1a\u677f"));

        // drag the Hang Seng index from the grid onto the third header cell
        View cell = all.getChildAt(names.indexOf("\u6052\u751f\u6307\u6570"));
        int[] at = new int[2];
        header.getChildAt(2).getLocationOnScreen(at);
        View.OnTouchListener drag = shadowOf(all).getOnTouchListener();
        long t = SystemClock.uptimeMillis();
        drag.onTouch(all, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, cell.getLeft() + 5, cell.getTop() + 5, 0));
        drag.onTouch(all, MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, at[0] + 5, at[1] + 5, 0));
        drag.onTouch(all, MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, at[0] + 5, at[1] + 5, 0));
        idle(1000);
        assertEquals("1A0001|2A01|HSI", AppController.getInstance().indexCodes);
        DataFile file = new DataFile(50, false);
        assertEquals("1A0001|2A01|HSI", new String(file.readAll()));
        file.close();
        assertTrue(cell(header, 2).toString(), cell(header, 2).contains("\u6052\u751f\u6307\u6570"));

        // back on the watchlist the header asks for and shows the chosen indexes
        edit.findViewById(R.id.hq_bianji_title_back).performClick();
        idle(4000);
        String shown = texts(find(root, KeyIndexTrendView.class)).toString();
        assertTrue(shown, shown.contains("\u6052\u751f\u6307\u6570") && !shown.contains("\u521b\u4e1a\u677f\u6307"));
    }

    /** The texts of a cell as the grid's adapter shows it. */
    private static List<String> cell(GridView grid, int position) {
        return texts(grid.getAdapter().getView(position, null, grid));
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
