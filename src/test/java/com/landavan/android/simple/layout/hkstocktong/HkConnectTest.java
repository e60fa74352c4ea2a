package com.landavan.android.simple.layout.hkstocktong;

import static com.landavan.AppRun.button;
import static com.landavan.AppRun.dialogText;
import static com.landavan.AppRun.find;
import static com.landavan.AppRun.idle;
import static com.landavan.AppRun.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.landavan.AppRun;
import com.landavan.android.simple.app.MainActivity;
import com.landavan.android.simple.config.tabs.LoginPage;
import com.landavan.android.simple.config.tabs.TradeLoginTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Hong Kong stock connect: the buy page 16010 behind the trade login asks 5100 (holder account, lot, price steps),
 * 43 with the "H" code (quote) and 5112 (how many can be bought); the buy button confirms and sends 5102.
 */
@RunWith(RobolectricTestRunner.class)
public class HkConnectTest extends AppRun {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the placeholders' colours
    public void buyOrderIsRecordedAndFilled() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        LoginPage login = (LoginPage) TradeLoginTest.openThroughTheGate(activity, 16010, 2050);
        TradeLoginTest.logIn(login, "111111");
        HkBuyOrSellPanel buy = null;
        for (int t = 0; t < 100 && buy == null; t++) {
            idle(100);
            buy = find(activity.getWindow().getDecorView(), HkBuyOrSellPanel.class);
        }
        assertNotNull(AppRun.pages(activity.getWindow().getDecorView()).toString(), buy);

        type(buy.stockCodeEdit, "00700");
        for (int t = 0; t < 100 && (buy.accountCode.length() == 0 || buy.priceEdit.length() == 0); t++) {
            idle(100);
        }
        // leaving the price box asks how many can be bought at its price (5112)
        buy.priceEdit.requestFocus();
        buy.quantityEdit.requestFocus();
        for (int t = 0; t < 100 && buy.availableAmount.length() == 0; t++) {
            idle(100);
        }
        // the HK holder account, the quote's name and price, and 200000.00 at 324.60 a share
        assertEquals("H100000001", buy.accountCode);
        assertEquals("\u817e\u8baf\u63a7\u80a1", buy.stockName);
        assertEquals("324.60", buy.priceEdit.getText().toString());
        assertEquals("600", buy.availableAmount);

        // 竞价限价盘 and the - key's glyph and step read on their placeholders
        int field = ((BitmapDrawable) buy.entrustModeView.getBackground()).getBitmap().getPixel(0, 0);
        int key = ((BitmapDrawable) ((View) buy.minusPriceSign.getParent()).getBackground()).getBitmap().getPixel(0, 0);
        for (int[] pair : new int[][] {{field, buy.entrustModeView.getCurrentTextColor()},
                {key, buy.minusPriceSign.getCurrentTextColor()}, {key, buy.priceStepDownView.getCurrentTextColor()}}) {
            assertTrue(Integer.toHexString(pair[0]) + " " + Integer.toHexString(pair[1]), AppRun.contrast(pair[0], pair[1]) >= 3);
        }
        type(buy.quantityEdit, "100");
        button(buy, "\u4e70").performClick();
        idle(1000);
        assertTrue(dialogText(), dialogText().contains("00700") && dialogText().contains("H100000001"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(2000);
        assertTrue(dialogText(), dialogText().contains("\u5408\u540c\u53f7"));
        // at the ask the order is filled: 100 shares paid from the account
        assertEquals("[00700|\u4e70\u5165|324.60|100|\u5df2\u6210]", server.ordersOf("10000001").toString());
        assertEquals(200000 - 32460, server.cashOf("10000001"), 0.001);
    }
}
