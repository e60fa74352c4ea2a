/*
 * Places one intended-price buy on page 4632 and checks that the server recorded it. After the
 * login it fills the page's edit fields by position and presses the buy button. It then accepts
 * the confirmation and compares the server's order list for account 10000001 with a single
 * expected entry.
 */
package com.landavan.android.simple.config.collateraltransfer;

import static com.landavan.AppRun.all;
import static com.landavan.AppRun.button;
import static com.landavan.AppRun.dialogText;
import static com.landavan.AppRun.find;
import static com.landavan.AppRun.idle;
import static com.landavan.AppRun.pages;
import static com.landavan.AppRun.texts;
import static com.landavan.AppRun.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.landavan.AppRun;
import com.landavan.android.simple.app.MainActivity;
import com.landavan.android.simple.config.tabs.LoginPage;
import com.landavan.android.simple.config.tabs.TradeLoginTest;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * NEEQ (share transfer system) orders: the intended-price buy page 4632 looks the code up (150), asks for the
 * contact and sends the order as action 5000.
 */
@RunWith(RobolectricTestRunner.class)
public class NeeqOrderTest extends AppRun {

    @Test
    public void intendedPriceBuyIsRecordedByTheServer() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        LoginPage login = (LoginPage) TradeLoginTest.openThroughTheGate(activity, 4632, 2050);
        TradeLoginTest.logIn(login, "111111");
        idle(4000);
        StockEntrustPage page = find(root, StockEntrustPage.class);
        assertNotNull(pages(root).toString(), page);

        // code, price, quantity, contact, contact method
        List<EditText> edits = all(page, EditText.class);
        // Fields are picked by index from all(page, EditText.class), so adding or reordering edit
        // fields on the page shifts every index used below.
        type(edits.get(0), "600000");
        // The code lookup fills the name and the account A100000001, and both must appear among
        // the page's texts before the rest of the form is typed.
        idle(3000);
        assertTrue(texts(page).toString(), texts(page).containsAll(Arrays.asList("\u6d66\u53d1\u94f6\u884c", "A100000001")));
        type(edits.get(1), "10.38");
        type(edits.get(2), "100");
        type(edits.get(3), "\u5f20\u4e09");
        type(edits.get(4), "13812345678");
        button(page, "\u4e70\u5165").performClick();
        idle(1000);
        // The confirmation must carry the contact typed into the fourth field.
        assertTrue(dialogText(), dialogText().contains("\u8054\u7cfb\u4eba:\u5f20\u4e09"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(3000);
        assertTrue(dialogText(), dialogText().contains("\u5408\u540c\u53f7"));
        // The whole list must hold exactly this one order, with code, side, price as typed
        // (10.38), quantity 100 and a status, in that order.
        assertEquals("[600000|\u4e70\u5165|10.38|100|\u5df2\u6210]", server.ordersOf("10000001").toString());
    }
}
