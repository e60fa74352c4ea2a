package com.landavan.android.simple.layout;

import static com.landavan.AppRun.button;
import static com.landavan.AppRun.dialogText;
import static com.landavan.AppRun.find;
import static com.landavan.AppRun.idle;
import static com.landavan.AppRun.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.landavan.AppRun;
import com.landavan.android.simple.app.MainActivity;
import com.landavan.android.simple.config.tabs.LoginPage;
import com.landavan.android.simple.config.tabs.TradeLoginTest;
import com.landavan.android.simple.ui.EntrustPage;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Buying on the order page (2103, shown in the trade tab page as 2151): the code's quote query 150 fills the price
 * and the account, the buy button asks for confirmation and sends 110, the chart tab under the keys switches the pager,
 * and the funds query page shows the money spent.
 */
@RunWith(RobolectricTestRunner.class)
public class TradeOrderTest extends AppRun {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the 设置 key's word measured as drawn, the placeholders' colours
    public void buyOrderIsRecordedByTheServer() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TradeOrderView order = openLoggedIn(activity, 2103);
        assertNotNull(AppRun.pages(activity.getWindow().getDecorView()).toString(), order);
        // the trade tab page's pages get bounds as wide and as high as the tab they are shown in
        assertEquals(order.getWidth(), order.getContentWidth());
        assertEquals(order.getHeight(), order.getContentHeight());
        // the title bar's 设置 key is wide enough for its word within its padding
        Button settings = AppRun.shown(find(activity.getWindow().getDecorView(), TitleBarView.class).rightButton4);
        assertEquals("\u8bbe\u7f6e", settings.getText().toString());
        float word = settings.getPaint().measureText(settings.getText().toString());
        assertTrue(word + " in " + settings.getWidth(), word <= settings.getWidth() - settings.getPaddingLeft() - settings.getPaddingRight());
        // and lies whole within the screen, the title leaving room for the back key's left margin
        int[] at = new int[2];
        settings.getLocationOnScreen(at);
        assertTrue(at[0] + "+" + settings.getWidth(), at[0] + settings.getWidth() <= activity.getWindow().getDecorView().getWidth());

        type(order.stockCodeEdit, "600000");
        idle(3000);
        // the quote query filled in the last price and the Shanghai holder account
        assertTrue(order.priceEdit.getText().toString(), order.priceEdit.getText().toString().equals("10.38"));
        assertTrue(Arrays.deepToString(order.accountGrid), order.accountGrid[0][0].equals("A100000001"));
        // the labels 最新: and 可买: are drawn at the sub font size, not at size 0
        int sized = 0;
        for (TextView label : AppRun.all(order, TextView.class)) {
            if (label.getText().toString().matches("(\u6700\u65b0|\u53ef\u4e70):\\s*") && label.getTextSize() > 0) {
                sized++;
            }
        }
        assertEquals(2, sized);
        // the price field's words and hint, the + key's glyph and step read on their placeholders
        int field = ((BitmapDrawable) order.priceEdit.getBackground()).getBitmap().getPixel(0, 0);
        int key = ((BitmapDrawable) ((View) order.priceStepLabel.getParent()).getBackground()).getBitmap().getPixel(0, 0);
        for (int[] pair : new int[][] {{field, order.priceEdit.getCurrentTextColor()}, {field, order.priceEdit.getCurrentHintTextColor()},
                {key, order.priceAddLabel.getCurrentTextColor()}, {key, order.priceStepLabel.getCurrentTextColor()}}) {
            assertTrue(Integer.toHexString(pair[0]) + " " + Integer.toHexString(pair[1]), AppRun.contrast(pair[0], pair[1]) >= 3);
        }
        type(order.countEdit, "100");
        AppRun.shown(button(order, "\u4e70\u5165")).performClick();
        idle(1000);
        assertTrue(dialogText(), dialogText().contains("600000"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(2000);
        assertTrue(dialogText(), dialogText().contains("\u5408\u540c\u53f7\uff1a1001"));
        ShadowDialog.getLatestDialog().dismiss();

        // the tabs under the keys (order book, chart, holdings) switch the pager under them
        for (RadioButton tab : AppRun.all(order, RadioButton.class)) {
            if (tab.getText().toString().equals("\u8d70\u52bf")) {
                AppRun.shown(tab).performClick();
            }
        }
        assertEquals(1, order.viewPager.getCurrentItem());

        // the funds query: 100 shares at 10.38 were paid from the 200000.00 of the account
        order.setItemChecked(2106, false);
        idle(3000);
        EntrustPage funds = find(activity.getWindow().getDecorView(), EntrustPage.class);
        assertNotNull(AppRun.pages(activity.getWindow().getDecorView()).toString(), funds);
        String rows = Arrays.deepToString(funds.pageInfo.cellData);
        assertTrue(rows, rows.contains("198962.00"));
    }

    @Test
    public void accountListOpensAsWideAsThePageAndOneRowHighPerAccount() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TradeOrderView order = openLoggedIn(activity, 2103);
        type(order.stockCodeEdit, "600000");
        idle(3000);
        // a customer with two Shanghai holder accounts touches the account key
        String[] second = order.accountGrid[0].clone();
        second[0] = "A100000002";
        order.accountGrid = new String[][] {order.accountGrid[0], second};
        order.accountSelectIcon.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        idle(500);
        PopupWindow list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(list);
        assertEquals(order.getContentWidth(), list.getWidth());
        assertEquals(2 * (order.rowSize + order.globals.dpToPixels(1)), list.getHeight());
        // and its rows show both accounts
        String rows = AppRun.texts(list.getContentView()).toString();
        assertTrue(rows, rows.contains("A100000001") && rows.contains("A100000002"));
    }

    @Test
    public void orderPageWithoutEntrustTabsOpens() throws Exception {
        // page 2110 builds no entrust-mode tab group; the page still shows with its code field and pager
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TradeOrderView order = openLoggedIn(activity, 2110);
        assertNotNull(AppRun.pages(activity.getWindow().getDecorView()).toString(), order);
        assertEquals(2110, order.state.pageId);
        assertNotNull(order.stockCodeEdit);
        assertNotNull(order.viewPager);
    }

    /** The order page pageId, opened through the trade login and logged in with the server's password. */
    private static TradeOrderView openLoggedIn(MainActivity activity, int pageId) throws Exception {
        TradeLoginTest.logIn((LoginPage) TradeLoginTest.openThroughTheGate(activity, pageId, 2050), "111111");
        idle(3000);
        return find(activity.getWindow().getDecorView(), TradeOrderView.class);
    }
}
