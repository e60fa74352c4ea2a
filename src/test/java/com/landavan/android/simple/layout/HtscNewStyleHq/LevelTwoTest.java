package com.landavan.android.simple.layout.HtscNewStyleHq;

import static com.landavan.AppRun.find;
import static com.landavan.AppRun.idle;
import static com.landavan.AppRun.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.landavan.AppRun;
import com.landavan.R;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.MainActivity;
import com.landavan.android.simple.app.StockItem;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.common.text.SpanItem;
import com.landavan.hqlevel2.adapter.DetailRecyclerAdapter;
import com.landavan.hqlevel2.widget.depth.Level2DepthView;
import com.landavan.hqlevel2.widget.depth.LevelTwoPager;
import com.landavan.hqlevel2.widget.detail.TradeDetailView;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Level-2 quotes on the stock detail page 1600: the phone account 13900000000 has the level-2 right in the data
 * file; signed in with its SMS code (page 2001), the server's answer to action 20115 gives the ten levels of each
 * side and the order queues of the first level, and the ticks (action 44) show their volumes in hands.
 */
@RunWith(RobolectricTestRunner.class)
public class LevelTwoTest extends AppRun {

    /** Signs in with the SMS code of the account that has the level-2 right and opens the detail page of 600000. */
    private View openDetailPageWithTheRight() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        idle(6000);
        // past the intro to the home page (whose handler the sign-in reports to), then the SMS sign-in page
        find(root, 1010).setItemChecked(1035, false);
        idle(1000);
        find(root, LayoutBase.class).setItemChecked(2001, false);
        idle(1500);
        View login = find(root, 2001);
        assertNotNull(AppRun.pages(root).toString(), login);
        AppRun.type((EditText) login.findViewById(R.id.mobile_number_input), "13900000000");
        login.findViewById(R.id.btn_get_vetification_code).performClick();
        idle(2000);
        AppRun.type((EditText) login.findViewById(R.id.vertification_editor), server.checkCodeOf("13900000000"));
        login.findViewById(R.id.mobile_login_confirm).performClick();
        idle(3000);
        // as the ranking and search pages do before opening the detail page
        AppController.pageHistory = new StockItem("\u6d66\u53d1\u94f6\u884c", "600000", 4353);
        find(root, LayoutBase.class).setItemChecked(1600, true);
        idle(4000);
        return root;
    }

    @Test
    public void bookShowsLevelsSixToTen() throws Exception {
        Level2DepthView book = find(openDetailPageWithTheRight(), Level2DepthView.class);
        AppRun.shown(book.findViewById(R.id.zhc_sd_sell_price10));
        AppRun.shown(book.findViewById(R.id.zhc_sd_buy_price10));
        List<String> texts = texts(book);
        // levels 6 to 10 of each side (10.38 and 10.37 the first), volumes in hands from the data file
        List<String> sells = Arrays.asList("10.43", "704", "10.44", "352", "10.45", "880", "10.46", "1056", "10.47",
                "1232");
        List<String> buys = Arrays.asList("10.32", "352", "10.31", "176", "10.30", "176", "10.29", "704", "10.28", "352");
        assertTrue(texts.toString(), Collections.indexOfSubList(texts, sells) >= 0);
        assertTrue(texts.toString(), Collections.indexOfSubList(texts, buys) >= 0);
    }

    @Test
    public void bookShowsTheOrderQueuesOfTheFirstLevel() throws Exception {
        Level2DepthView book = find(openDetailPageWithTheRight(), Level2DepthView.class);
        // sell one: 176 hands in 7 orders; buy one: 528 hands in 23 orders, the first nine shown and then "..."
        AppRun.shown(book.findViewById(R.id.zhc_queue_sell_layout2));
        AppRun.shown(book.findViewById(R.id.zhc_queue_buy_layout2));
        assertEquals(Arrays.asList("25", "28", "29", "30", "30", "30", "4", "--", "--", "--"),
                queue(book.findViewById(R.id.zhc_queue_sell_layout1), book.findViewById(R.id.zhc_queue_sell_layout2)));
        assertEquals(Arrays.asList("25", "28", "29", "30", "30", "30", "15", "8", "4", "..."),
                queue(book.findViewById(R.id.zhc_queue_buy_layout1), book.findViewById(R.id.zhc_queue_buy_layout2)));
    }

    @Test
    public void ticksShowTheirVolumesInHands() throws Exception {
        LevelTwoPager pager = find(openDetailPageWithTheRight(), LevelTwoPager.class);
        pager.pager.setCurrentItem(2);
        idle(3000);
        RecyclerView list = find(find(pager, TradeDetailView.class), RecyclerView.class);
        DetailRecyclerAdapter rows = (DetailRecyclerAdapter) list.getAdapter();
        // one tick a minute, 2217 hands each from the data file's intraday series
        String last = null;
        for (int i = 0; i < rows.getItemCount(); i++) {
            SpanItem tick = rows.getItemAt(i);
            if ("14:59".equals(tick.text)) {
                last = tick.styledText + " " + tick.url;
            }
        }
        assertEquals("10.38 2217", last);
    }

    @Test
    public void bookStaysWhenTheParentCancelsAShortGesture() throws Exception {
        LevelTwoPager pager = find(openDetailPageWithTheRight(), LevelTwoPager.class);
        // a short vertical move that the page's scroll view takes over: the pager gets a cancel, not a tap
        float x = pager.pager.getWidth() / 2f;
        float y = pager.pager.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        pager.pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        pager.pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y + 20, 0));
        pager.pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_CANCEL, x, y + 20, 0));
        idle(1000);
        assertTrue(pager.isShown());
    }

    private static List<String> queue(View first, View second) {
        List<String> all = AppRun.texts(first);
        all.addAll(AppRun.texts(second));
        return all;
    }
}
