package com.landavan.android.simple.config.htsccftui.menu;

import static com.landavan.AppRun.find;
import static com.landavan.AppRun.idle;
import static com.landavan.AppRun.shown;
import static com.landavan.AppRun.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.landavan.AppRun;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.MainActivity;
import com.landavan.android.simple.base.DataFile;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.ScrollableTableView;
import com.landavan.android.simple.layout.hkstocktong.HkStockMenuLayout;
import com.landavan.android.simple.tool.DragListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The watchlist sort page 50524 lists the saved favourites (file 25); dragging a row by its move icon
 * to another row reorders the list and the saved favourites. The watchlist's edit page (UserStockView)
 * removes and moves them the same way. The quote menu 1206 shows its tabs, its index bar and the rows of its first tab.
 */
@RunWith(RobolectricTestRunner.class)
public class StockSortViewTest extends AppRun {

    @Before
    public void saveThreeFavourites() throws Exception {
        DataFile saved = new DataFile(25, true);
        saved.write("\u62db\u5546\u94f6\u884c,600036,4353|\u8d35\u5dde\u8305\u53f0,600519,4353|\u6d66\u53d1\u94f6\u884c,600000,4353|".getBytes());
        saved.close();
        // read again from the file by each page of the test
        AppController.groupTwo.clear();
    }

    @Test
    public void draggingTheFirstRowToTheThirdReordersTheSavedFavourites() throws Exception {
        StockSortView page = open(50524, StockSortView.class);
        DragListView list = find(page, DragListView.class);
        assertEquals("[\u62db\u5546\u94f6\u884c, 600036, \u8d35\u5dde\u8305\u53f0, 600519, \u6d66\u53d1\u94f6\u884c, 600000]",
                rows(list).toString());

        // press the move icon of the first row, drag and drop it on the third row
        drag(list, 0, 2);
        assertEquals("[\u8d35\u5dde\u8305\u53f0, 600519, \u6d66\u53d1\u94f6\u884c, 600000, \u62db\u5546\u94f6\u884c, 600036]",
                rows(list).toString());
        assertEquals("\u8d35\u5dde\u8305\u53f0,600519,4353|\u6d66\u53d1\u94f6\u884c,600000,4353|\u62db\u5546\u94f6\u884c,600036,4353|",
                saved());
    }

    @Test
    public void editPageRemovesAndMovesFavouritesInTheSavedList() throws Exception {
        // the watchlist's edit page (60013, as its title row's edit button opens it), whose first tab edits the favourites
        UserStockView page = open(60013, UserStockView.class);
        DragListView list = find(page, DragListView.class);
        for (int i = 0; i < 100 && list.getAdapter().getCount() < 3; i++) {
            idle(200);
        }
        assertEquals("[\u62db\u5546\u94f6\u884c, 600036, \u8d35\u5dde\u8305\u53f0, 600519, \u6d66\u53d1\u94f6\u884c, 600000]",
                rows(list).toString());
        // names and codes take the width the page gives them
        View name = list.getChildAt(0).findViewById(com.landavan.R.id.tzt_userstock_text);
        assertTrue(name.isShown() && name.getWidth() > 0 && name.getHeight() > 0);

        // the cloud options show over the list only when their key asks for them, and go on a second tap
        View options = page.findViewById(com.landavan.R.id.opterationuserStockListView);
        assertFalse(options.isShown());
        View key = shown(page.findViewById(com.landavan.R.id.editorUserStockBottomLayout));
        key.performClick();
        idle(300);
        assertTrue(texts(shown(options)).toString(), texts(options).contains("\u4e0a\u4f20\u5230\u4e91\u7aef"));
        key.performClick();
        assertFalse(options.isShown());
        // the bar under the key shows the toggle that sets the watchlist as the home page
        TextView home = null;
        for (TextView text : AppRun.all(page, TextView.class)) {
            if (text.getText().toString().contains("\u8bbe\u4e3a\u9996\u9875")) {
                home = text;
            }
        }
        assertNotNull(texts(page).toString(), home);
        shown(home);

        // the delete button of the second row removes it from the list and the saved favourites
        shown(list.getChildAt(1).findViewById(com.landavan.R.id.deletelayout)).performClick();
        idle(500);
        assertEquals("[\u62db\u5546\u94f6\u884c, 600036, \u6d66\u53d1\u94f6\u884c, 600000]", rows(list).toString());
        assertEquals("\u62db\u5546\u94f6\u884c,600036,4353|\u6d66\u53d1\u94f6\u884c,600000,4353|", saved());

        // dragging the first row by its move icon onto the second puts it last
        drag(list, 0, 1);
        assertEquals("[\u6d66\u53d1\u94f6\u884c, 600000, \u62db\u5546\u94f6\u884c, 600036]", rows(list).toString());
        assertEquals("\u6d66\u53d1\u94f6\u884c,600000,4353|\u62db\u5546\u94f6\u884c,600036,4353|", saved());
    }

    @Test
    public void quoteMenuShowsItsTabsAndTheServersIndexes() throws Exception {
        // the toolbar's quote button (1206)
        TabMenuView menu = open(1206, TabMenuView.class);
        assertEquals("[\u6caa\u6df1, \u6e2f\u80a1, \u6392\u884c]", texts(menu.tabLayout).toString());
        // the first tab (12): no entries under it in the server's menu, and the index bar with the server's quotes of its indexes
        assertEquals("[]", texts(menu.reportLayout).toString());
        String shown = "";
        for (int i = 0; i < 100 && !shown.contains("3595.66"); i++) {
            idle(200);
            shown = texts(menu.subMenuView).toString();
        }
        assertTrue(shown, shown.contains("3066.45") && shown.contains("\u4e0a\u8bc1\u6307\u6570")
                && shown.contains("9855.30") && shown.contains("\u6caa\u6df1300"));
        // the tab's own entry (\u5927\u76d8\u6307\u6570: 20191 of markets 1100,1200) shows the server's indexes, by rise
        ScrollableTableView table = ((HkStockMenuLayout) menu.contentView).contentView;
        for (int i = 0; i < 200 && table.pageInfo.cellData == null; i++) {
            idle(200);
        }
        List<String> names = new ArrayList<String>();
        for (int i = 1; table.pageInfo.cellData != null && i < table.pageInfo.cellData.length; i++) {
            names.add(table.pageInfo.cellData[i][0]);
        }
        assertEquals("[\u6df1\u8bc1\u6210\u6307, \u4e0a\u8bc1\u6307\u6570, \u6caa\u6df1300, \u521b\u4e1a\u677f\u6307]", names.toString());
    }

    /** Starts the app and opens the page as the program does; the visible view of that type in it. */
    private static <T> T open(int pageId, Class<T> type) throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(6000);
        View root = activity.getWindow().getDecorView();
        find(root, LayoutBase.class).setItemChecked(pageId, false);
        idle(1500);
        T page = find(root, type);
        assertNotNull(AppRun.pages(root).toString(), page);
        return page;
    }

    /** Presses the move icon of one row, drags and drops it on another. */
    private static void drag(DragListView list, int from, int to) throws Exception {
        View row = list.getChildAt(from);
        View icon = row.findViewById(com.landavan.R.id.tzt_move_userstock_icon);
        float x = icon.getLeft() + icon.getWidth() / 2f;
        float y = list.getChildAt(to).getTop() + list.getChildAt(to).getHeight() / 2f;
        touch(list, MotionEvent.ACTION_DOWN, x, row.getTop() + row.getHeight() / 2f);
        touch(list, MotionEvent.ACTION_MOVE, x, y);
        touch(list, MotionEvent.ACTION_UP, x, y);
        idle(500);
    }

    private static String saved() throws Exception {
        DataFile saved = new DataFile(25, false);
        String s = new String(saved.readAll());
        saved.close();
        return s;
    }

    private static List<String> rows(DragListView list) {
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // name and code of each row, without its button
            rows.addAll(texts(list.getAdapter().getView(i, null, list)).subList(0, 2));
        }
        return rows;
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
