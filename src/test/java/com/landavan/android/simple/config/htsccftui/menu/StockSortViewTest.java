package com.landavan.android.simple.config.htsccftui.menu;

import static com.landavan.AppRun.find;
import static com.landavan.AppRun.idle;
import static com.landavan.AppRun.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.landavan.AppRun;
import com.landavan.android.simple.app.MainActivity;
import com.landavan.android.simple.base.DataFile;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.tool.DragListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.linkserver.LinkServer;

/**
 * The watchlist sort page 50524 lists the saved favourites (file 25); dragging a row by its move icon
 * to another row reorders the list and the saved favourites.
 */
@RunWith(RobolectricTestRunner.class)
public class StockSortViewTest {

    private LinkServer server;

    @Before
    public void saveThreeFavourites() throws Exception {
        server = AppRun.startLinkServer();
        DataFile saved = new DataFile(25, true);
        saved.write("\u62db\u5546\u94f6\u884c,600036,4353|\u8d35\u5dde\u8305\u53f0,600519,4353|\u6d66\u53d1\u94f6\u884c,600000,4353|".getBytes());
        saved.close();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void draggingTheFirstRowToTheThirdReordersTheSavedFavourites() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(6000);
        find(activity.getWindow().getDecorView(), LayoutBase.class).setItemChecked(50524, false);
        idle(1500);
        StockSortView page = find(activity.getWindow().getDecorView(), StockSortView.class);
        assertNotNull(AppRun.pages(activity.getWindow().getDecorView()).toString(), page);
        DragListView list = find(page, DragListView.class);
        assertEquals("[\u62db\u5546\u94f6\u884c, 600036, \u8d35\u5dde\u8305\u53f0, 600519, \u6d66\u53d1\u94f6\u884c, 600000]",
                rows(list).toString());

        // press the move icon of the first row, drag and drop it on the third row
        View first = list.getChildAt(0);
        View icon = first.findViewById(com.landavan.R.id.tzt_move_userstock_icon);
        float x = icon.getLeft() + icon.getWidth() / 2f;
        float y0 = first.getTop() + first.getHeight() / 2f;
        float y2 = list.getChildAt(2).getTop() + list.getChildAt(2).getHeight() / 2f;
        touch(list, MotionEvent.ACTION_DOWN, x, y0);
        touch(list, MotionEvent.ACTION_MOVE, x, y2);
        touch(list, MotionEvent.ACTION_UP, x, y2);
        idle(500);

        assertEquals("[\u8d35\u5dde\u8305\u53f0, 600519, \u6d66\u53d1\u94f6\u884c, 600000, \u62db\u5546\u94f6\u884c, 600036]",
                rows(list).toString());
        DataFile saved = new DataFile(25, false);
        assertEquals("\u8d35\u5dde\u8305\u53f0,600519,4353|\u6d66\u53d1\u94f6\u884c,600000,4353|\u62db\u5546\u94f6\u884c,600036,4353|",
                new String(saved.readAll()));
        saved.close();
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
