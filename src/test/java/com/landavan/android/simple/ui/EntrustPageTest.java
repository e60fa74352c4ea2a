package com.landavan.android.simple.ui;

import static com.landavan.AppRun.button;
import static com.landavan.AppRun.dialogText;
import static com.landavan.AppRun.edit;
import static com.landavan.AppRun.find;
import static com.landavan.AppRun.idle;
import static com.landavan.AppRun.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.landavan.AppRun;
import com.landavan.android.simple.app.MainActivity;
import com.landavan.android.simple.config.tabs.LoginPage;
import com.landavan.android.simple.config.tabs.TradeLoginTest;
import com.landavan.android.simple.layout.TitleBarView;
import com.landavan.android.simple.layout.TradeOrderView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Query and cancel: the trade tab's cancel list 2105 (action 152) shows an open buy order; a tap on its row opens the
 * detail page 2115, whose cancel key goes back to the list under the list's own title; the list asks for confirmation
 * and sends 120, the server cancels the order and the list, asked again, no longer holds it.
 */
@RunWith(RobolectricTestRunner.class)
public class EntrustPageTest extends AppRun {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the row placeholder's colour as drawn
    public void openOrderIsListedAndCancelled() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        LoginPage login = (LoginPage) TradeLoginTest.openThroughTheGate(activity, 2103, 2050);
        TradeLoginTest.logIn(login, "111111");
        idle(3000);
        TradeOrderView order = find(root, TradeOrderView.class);
        type(edit(order, "\u4ee3\u7801"), "600000");
        idle(3000);
        // below the best ask, so the order stays open
        edit(order, "\u4ef7\u683c").setText("10.30");
        type(edit(order, "\u6570\u91cf"), "100");
        AppRun.shown(button(order, "\u4e70\u5165")).performClick();
        idle(1000);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(2000);
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals("[600000|\u4e70\u5165|10.30|100|\u5df2\u62a5]", server.ordersOf("10000001").toString());

        // the trade tab's cancel tab lists the open order
        EntrustPage cancel = cancelTab(root);
        String rows = Arrays.deepToString(cancel.pageInfo.cellData);
        assertTrue(rows, rows.contains("600000, \u6d66\u53d1\u94f6\u884c, \u4e70\u5165, 10.30, 100, 0, \u5df2\u62a5, 1001"));

        // a tap on the row shows its detail
        String listTitle = AppRun.texts(find(root, TitleBarView.class)).toString();
        int y = cancel.getCellWidth() * 3 / 2;
        cancel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
        cancel.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, y, 0));
        idle(1000);
        assertNotNull(AppRun.pages(root).toString(), find(root, 2115));
        assertTrue(AppRun.texts(root).toString(), AppRun.texts(root).toString().contains("\u5408\u540c\u53f7, 1001"));
        // its rows' text, in the theme's grey, reads on the row placeholder
        for (TextView text : AppRun.all(find(root, 2115), TextView.class)) {
            if (!(text instanceof Button) && ((View) text.getParent()).getBackground() instanceof BitmapDrawable) {
                int back = ((BitmapDrawable) ((View) text.getParent()).getBackground()).getBitmap().getPixel(0, 0);
                assertTrue(text.getText() + " on " + Integer.toHexString(back), contrast(back, text.getCurrentTextColor()) >= 3);
            }
        }

        // the detail's cancel key goes back to the list, under its own title, which asks first, then sends 120 for the row
        AppRun.shown(button(find(root, 2115), "\u64a4\u5355")).performClick();
        idle(2000);
        assertEquals(listTitle, AppRun.texts(find(root, TitleBarView.class)).toString());
        assertTrue(dialogText(), dialogText().contains("\u8d26\u53f7:A100000001"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(2000);
        assertEquals("[600000|\u4e70\u5165|10.30|100|\u5df2\u64a4]", server.ordersOf("10000001").toString());
        assertTrue(dialogText(), dialogText().contains("\u64a4\u5355\u6210\u529f"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(2000);
        // the list is asked again and no longer holds the order
        assertEquals(1, cancel.pageInfo.cellData.length);
    }

    /** Chooses the trade tab page's cancel tab; its page. */
    private static EntrustPage cancelTab(View root) throws Exception {
        for (RadioButton tab : AppRun.all(root, RadioButton.class)) {
            if (tab.getText().toString().equals("\u64a4\u5355")) {
                AppRun.shown(tab).performClick();
            }
        }
        idle(3000);
        for (EntrustPage page : AppRun.all(root, EntrustPage.class)) {
            if (page.pageInfo.columnCount == 2105) {
                return page;
            }
        }
        throw new AssertionError(AppRun.pages(root).toString());
    }

    /** The order page's input whose hint holds hint. */
}
