package com.landavan.android.simple.ui;

import static com.landavan.AppRun.find;
import static com.landavan.AppRun.idle;
import static com.landavan.AppRun.shown;
import static com.landavan.AppRun.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.landavan.AppRun;
import com.landavan.R;
import com.landavan.android.simple.app.MainActivity;
import com.landavan.android.simple.base.DataFile;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.config.tabs.LoginPage;
import com.landavan.android.simple.config.tabs.StockSearchView;
import com.landavan.android.simple.config.tabs.TradeLoginTest;
import com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend.HqTrendPage;
import com.landavan.android.simple.tool.TztKeyBoardView;
import com.landavan.android.simple.tool.keyboard.AmtKeyboardView;
import com.landavan.android.simple.tool.keyboard.Key;
import com.landavan.android.simple.tool.softupdatetip.TztSoftUpdateDefaultView;
import com.landavan.android.simple.tool.softupdatetip.TztSoftUpdateTipView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The tools of the quote screens: the custom keyboard of the page group (main_keyboard), which a page's edit
 * hands its input to, and the soft-update tip shown once over a page after an update.
 */
@RunWith(RobolectricTestRunner.class)
public class QuoteToolsTest extends AppRun {

    @Before
    public void registerAPhoneWithNoTipShown() throws Exception {
        // a registered phone (file 0x12, as AppController.saveMobilePass keeps it)
        DataFile phone = new DataFile(0x12, true);
        phone.write("mobilecode=13900000001\r\ncheckkey=\r\npassword=\r\n".getBytes());
        phone.close();
        // no tip shown yet (files 46 and 47)
        for (int file : new int[] {46, 47}) {
            new DataFile(file, true).close();
        }
    }

    @Test
    public void customKeyboardTypesIntoTheSearchEdit() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(6000);
        find(activity.getWindow().getDecorView(), LayoutBase.class).setItemChecked(1107, false);
        idle(1500);
        StockSearchView page = find(activity.getWindow().getDecorView(), StockSearchView.class);
        assertNotNull(page);
        EditText edit = shown(find(page, EditText.class));

        // a tap on the edit brings up the custom keyboard in place of the system one
        tap(edit, edit.getWidth() / 2, edit.getHeight() / 2);
        idle(300);
        TztKeyBoardView keyboard = find(activity.getWindow().getDecorView(), TztKeyBoardView.class);
        assertNotNull(keyboard);
        AmtKeyboardView keys = shown(find(keyboard, AmtKeyboardView.class));
        // the search edit takes letters first: "123" turns to the digits
        press(keys, "123");
        for (char c : "6000367".toCharArray()) {
            press(keys, String.valueOf(c));
        }
        press(keys, "\u5220\u9664");
        assertEquals("600036", edit.getText().toString());

        // the typed code is searched: with the keyboard still up, the list shows the stock of the server's data
        idle(3000);
        assertTrue(keyboard.isShowing());
        AdapterView<?> list = find(page, AdapterView.class);
        // laid out anew for the answer: a row for each match, none left over from before
        assertEquals(list.getAdapter().getCount(), list.getChildCount());
        View row = shown(list.getChildAt(0));
        assertTrue(texts(row).toString(), texts(row).toString().contains("\u62db\u5546\u94f6\u884c"));

        // a tap on the row opens the stock's detail page
        tap(list, row.getLeft() + row.getWidth() / 2, row.getTop() + row.getHeight() / 2);
        idle(3000);
        assertNotNull(AppRun.pages(activity.getWindow().getDecorView()).toString(),
                find(activity.getWindow().getDecorView(), HqTrendPage.class));
    }

    @Test
    public void softUpdateTipShowsOnceOverTheTradeTabs() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        LoginPage login = (LoginPage) TradeLoginTest.openThroughTheGate(activity, 2103, 2050);
        View root = activity.getWindow().getDecorView();
        assertNull(find(root, TztSoftUpdateTipView.class));
        TradeLoginTest.logIn(login, "111111");
        idle(3000);

        // the trade tab page's first tab shows its tip (102) over the page, with the tip's picture
        TztSoftUpdateTipView tip = find(root, TztSoftUpdateTipView.class);
        assertNotNull(AppRun.pages(root).toString(), tip);
        assertTrue(tip.isTipShown());
        View picture = find(tip, TztSoftUpdateDefaultView.class);
        assertNotNull(picture);
        assertEquals(R.drawable.zll_update_tip_maimai, shadowOf(picture.getBackground()).getCreatedFromResId());

        // a tap puts it away, and it is kept as shown (file 47) for the next time
        tip.performClick();
        assertFalse(tip.isTipShown());
        assertNull(find(root, TztSoftUpdateTipView.class));
        assertFalse(TztSoftUpdateTipView.canShow(102));
        assertTrue(TztSoftUpdateTipView.canShow(103));
    }

    private static void press(AmtKeyboardView view, String label) {
        for (Object o : view.getKeyboard().getKeys()) {
            Key key = (Key) o;
            if (key.label != null && label.equals(key.label.toString())) {
                tap(view, key.x + key.width / 2 + view.getPaddingLeft(), key.y + key.height / 2 + view.getPaddingTop());
                return;
            }
        }
        throw new AssertionError("no key " + label);
    }

    private static void tap(View view, int x, int y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
