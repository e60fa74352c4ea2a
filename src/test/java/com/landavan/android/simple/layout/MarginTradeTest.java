package com.landavan.android.simple.layout;

import static com.landavan.AppRun.button;
import static com.landavan.AppRun.contrast;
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
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Button;

import com.landavan.AppRun;
import com.landavan.android.simple.app.MainActivity;
import com.landavan.android.simple.config.tabs.LoginPage;
import com.landavan.android.simple.config.tabs.TradeLoginTest;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Margin orders (TradeFundBase 4001-4006): the lookup 428 fills the name and the holder account, the confirmed
 * order goes out as action 400 with its credit type.
 */
@RunWith(RobolectricTestRunner.class)
public class MarginTradeTest extends AppRun {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the placeholders' colours
    public void financingBuyBorrowsTheCost() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        LoginPage login = (LoginPage) TradeLoginTest.openThroughTheGate(activity, 4003, 2050);
        TradeLoginTest.logIn(login, "111111");
        idle(6000);
        TradeFundBase page = find(root, TradeFundBase.class);
        assertNotNull(pages(root).toString(), page);

        type(page.stockCodeEdit, "600000");
        idle(3000);
        // the lookup 428 named the stock and the holder account, the debt query 406 shows 20150.00 owed
        assertTrue(texts(page).toString(), texts(page).containsAll(Arrays.asList("\u6d66\u53d1\u94f6\u884c", "A100000001", "2.01\u4e07")));
        // the order book under the form shows its rows with room
        View sellOne = page.findViewById(com.landavan.R.id.sell_one_price);
        assertTrue(sellOne.isShown() && sellOne.getWidth() > 0 && sellOne.getHeight() > 0);
        // the 买入 key's word and the price field's typed words and hint read on their placeholders
        Button buy = button(page, "\u4e70\u5165");
        int key = ((BitmapDrawable) buy.getBackground()).getBitmap().getPixel(0, 0);
        int fill = AppRun.backgroundColour(page.priceEdit); // the field placeholder stretches (nine-patch)
        assertTrue(Integer.toHexString(key), contrast(key, buy.getCurrentTextColor()) >= 3);
        assertTrue(Integer.toHexString(fill), contrast(fill, page.priceEdit.getCurrentHintTextColor()) >= 3
                && contrast(fill, page.priceEdit.getCurrentTextColor()) >= 3);
        type(page.priceEdit, "10.38");
        type(page.quantityEdit, "100");
        button(page, "\u4e70\u5165").performClick();
        idle(1000);
        assertTrue(dialogText(), dialogText().contains("\u878d\u8d44\u4e70\u5165"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(3000);
        assertTrue(dialogText(), dialogText().contains("\u5408\u540c\u53f7"));
        // 1038.00 borrowed for 100 shares at 10.38: the cash stays, the debt and the holding grow
        assertEquals("cash=200000.00;debt=21188.00;600000=5100;000858=300", server.tradeStateOf("10000001"));
    }
}
