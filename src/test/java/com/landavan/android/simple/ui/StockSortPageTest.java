package com.landavan.android.simple.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.landavan.AppRun;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.MainActivity;
import com.landavan.android.simple.base.LayoutBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The ranked list of the quote menu (Shanghai A shares, 1133): the page asks the replacement server for a sorted
 * page of quotes (action 89) on opening and on each tap of a sortable header, and shows the rows in the order asked.
 */
@RunWith(RobolectricTestRunner.class)
public class StockSortPageTest extends AppRun {

    @After
    public void backToTheDefaultRefresh() {
        AppController.getInstance().refreshInterval = 3;
    }

    @Test
    public void rankingShowsRowsSortedAsAsked() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppRun.idle(6000);
        LayoutBase intro = find(activity.getWindow().getDecorView(), 1010);
        assertTrue(intro != null);

        // quote lists open once the phone account is signed in (LoginMessageHandler sets this); the refresh
        // interval of the quote settings at its longest (120 s), so that only the page's own requests fill it
        AppController.accountReady = true;
        AppController.getInstance().refreshInterval = 120;
        intro.setItemChecked(1133, true);
        StockSortPage page = null;
        for (int i = 0; i < 50 && (page == null || page.pageInfo.cellData == null); i++) {
            AppRun.idle(200);
            page = find(activity.getWindow().getDecorView(), StockSortPage.class);
        }
        String[][] rows = page.pageInfo.cellData;
        // the page asks for its default order: by the opening price (key 7), rising (direction 0)
        assertEquals(7, page.pageInfo.sortType);
        assertEquals(0, page.pageInfo.scrollOffset);
        List<String> header = Arrays.asList(rows[0]);
        int open = header.indexOf("\u4eca\u5f00");
        int code = header.indexOf("\u4ee3\u7801");
        assertTrue(header.toString(), open > 0 && code > 0);
        // the Shanghai A shares of the server's data, and only those
        List<String> codes = new ArrayList<String>();
        for (int i = 1; i < rows.length; i++) {
            codes.add(rows[i][code]);
            if (i > 1) {
                assertTrue(Arrays.deepToString(rows),
                        Double.parseDouble(rows[i - 1][open]) <= Double.parseDouble(rows[i][open]));
            }
        }
        assertEquals(Arrays.asList("600000", "600036", "601318", "600519"), codes);

        // a frame draws the header (the sortable columns found), then a tap on 名称 (key 7 too) sorts it falling
        page.draw(new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888)));
        int x = page.columnWidths[0] / 2;
        page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 5, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 5, 0));
        for (int i = 0; i < 50 && !"600519".equals(page.pageInfo.cellData[1][code]); i++) {
            AppRun.idle(200);
        }
        assertEquals(1, page.pageInfo.scrollOffset);
        assertEquals("600519", page.pageInfo.cellData[1][code]);
        assertEquals("600000", page.pageInfo.cellData[4][code]);
    }
}
