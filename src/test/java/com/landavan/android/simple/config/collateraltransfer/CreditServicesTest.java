/*
 * Runs two credit-account pages end to end under Robolectric. Each test builds MainActivity and
 * passes the trade login gate with a page id and the password. It then waits for the page, fills
 * its form and accepts the confirmation dialog. Finally it checks both the page's fields and the
 * state that the server inherited from AppRun reports for account 10000001. The asserted figures
 * come from that server's starting data, so they move together with it.
 */
package com.landavan.android.simple.config.collateraltransfer;

import static com.landavan.AppRun.button;
import static com.landavan.AppRun.dialogText;
import static com.landavan.AppRun.find;
import static com.landavan.AppRun.idle;
import static com.landavan.AppRun.pages;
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
import com.landavan.android.simple.layout.FormUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Credit (margin) account services opened through the trade login gate: direct repayment (4024, actions 406/421)
 * and collateral transfer (4026: lookup 428/429, holder 151, shares held 117/403, then 430).
 */
@RunWith(RobolectricTestRunner.class)
public class CreditServicesTest extends AppRun {

    /**
     * The page is expected to show 20000.00 + 150.00 = 20150.00 owed. Repaying 5000 must leave the
     * debt at 20150.00 − 5000 = 15150.00, and the server's state must begin with cash=195000.00.
     */
    @Test
    public void directRepaymentPaysTheDebtFromTheCash() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        // The cast holds only while the gate leaves a LoginPage showing; any other page fails the
        // test here with a ClassCastException.
        LoginPage login = (LoginPage) TradeLoginTest.openThroughTheGate(activity, 4024, 2050);
        TradeLoginTest.logIn(login, "111111");
        // The owed field is read right after this wait, so the login answer and the page's first
        // debt query must both arrive within these 4 s.
        idle(4000);
        DirectRepayPage page = find(root, DirectRepayPage.class);
        // When the page is missing, the list of pages that did open becomes the failure message.
        assertNotNull(pages(root).toString(), page);
        // the debt query 406 shows 20000.00 borrowed and 150.00 interest
        assertEquals("20150.00", FormUtil.getFieldValue(page, "tzttraderzrq_zhijiehuankuan_daihuan"));

        type((EditText) page.findViewWithTag("tzttraderzrq_zhijiehuankuan_huankuan"), "5000");
        button(page, "\u786e\u5b9a").performClick();
        idle(1000);
        // The confirmation must show the total owed before anything is sent; only the positive
        // button on the next line sends the repayment.
        assertTrue(dialogText(), dialogText().contains("\u5f85\u8fd8\u603b\u989d\uff1a20150.00"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(3000);
        assertTrue(dialogText(), dialogText().contains("\u8fd8\u6b3e\u6210\u529f"));
        // startsWith fixes the order of the state string: cash comes first, then debt.
        assertTrue(server.tradeStateOf("10000001"), server.tradeStateOf("10000001").startsWith("cash=195000.00;debt=15150.00"));
        // the page asked for the debt again
        assertEquals("15150.00", FormUtil.getFieldValue(page, "tzttraderzrq_zhijiehuankuan_daihuan"));
    }

    /**
     * Code 600000 has 5000 shares held, and moving 1000 of them must leave 4000 in the normal
     * holding and 1000 in the credit one.
     */
    @Test
    public void collateralTransferMovesSharesIntoTheCreditAccount() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        LoginPage login = (LoginPage) TradeLoginTest.openThroughTheGate(activity, 4026, 2050);
        TradeLoginTest.logIn(login, "111111");
        idle(4000);
        CollateralTransferPage page = find(root, CollateralTransferPage.class);
        assertNotNull(pages(root).toString(), page);

        // normal to credit (the first direction): the code fills the accounts and the 5000 shares held
        type((EditText) page.findViewWithTag("tzttraderzrq_danbaohuazhuan_code"), "600000");
        // The account and holding lookups start from the typed code, so the three fields are only
        // read after this wait.
        idle(3000);
        assertEquals("\u6d66\u53d1\u94f6\u884c", FormUtil.getFieldValue(page, "tzttraderzrq_danbaohuazhuan_name"));
        assertEquals("A100000001", FormUtil.getFieldValue(page, "tzttraderzrq_danbaohuazhuan_putongzhanghu"));
        assertEquals("5000", FormUtil.getFieldValue(page, "tzttraderzrq_danbaohuazhuan_keyongjine"));

        type((EditText) page.findViewWithTag("tzttraderzrq_danbaohuazhuan_count"), "1000");
        button(page, "\u786e\u5b9a").performClick();
        idle(1000);
        assertTrue(dialogText(), dialogText().contains("600000"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(3000);
        assertTrue(dialogText(), dialogText().contains("\u5212\u8f6c\u5df2\u53d7\u7406"));
        String state = server.tradeStateOf("10000001");
        // The leading semicolon in ";600000=4000" keeps it from matching the credit entry, because
        // in that entry "credit " rather than ";" comes before the code.
        assertTrue(state, state.contains(";600000=4000") && state.contains(";credit 600000=1000"));
    }
}
