/*
 * Tests the split path of page 4652. After the trade login it types fund code 501001 and waits for
 * the lookups to fill the name, the account and the 20000 shares that can be split. It then splits
 * 10000, accepts the confirmation and reads the fund holdings the server reports for account
 * 10000001.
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
 * Fund services behind the trade login: splitting a structured fund (4652: lookup 150, count 6001, split 633).
 */
@RunWith(RobolectricTestRunner.class)
public class FundServicesTest extends AppRun {

    /**
     * The holdings must show the parent code down from 20000 to 10000 and both other codes at
     * 8000. Because the check matches one joined string with ", " separators, it also depends on
     * the server's order of entries.
     */
    @Test
    public void splitTurnsParentSharesIntoAAndB() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        LoginPage login = (LoginPage) TradeLoginTest.openThroughTheGate(activity, 4652, 2050);
        TradeLoginTest.logIn(login, "111111");
        // The page is looked up only after this wait, which gives the login answer time to open
        // it.
        idle(4000);
        FundSplitMerge page = find(root, FundSplitMerge.class);
        assertNotNull(pages(root).toString(), page);

        type((EditText) page.findViewWithTag("fundpanhou_fenchai_code"), "501001");
        // The lookups start from the typed code, so name, account and splittable count are read
        // only after they answer.
        idle(3000);
        assertEquals("\u793a\u4f8b\u5206\u7ea7", FormUtil.getFieldValue(page, "fundpanhou_fenchai_name"));
        assertEquals("A100000001", FormUtil.getFieldValue(page, "fundpanhou_fenchai_account"));
        assertEquals("20000", FormUtil.getFieldValue(page, "fundpanhou_fenchai_cancount"));

        type((EditText) page.findViewWithTag("fundpanhou_fenchai_amount"), "10000");
        button(page, "\u786e\u5b9a").performClick();
        idle(1000);
        // The confirmation must repeat the quantity 10000 before the positive button sends the
        // split.
        assertTrue(dialogText(), dialogText().contains("\u5206\u62c6\u6570\u91cf:10000"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(3000);
        assertTrue(dialogText(), dialogText().contains("\u5206\u62c6\u5df2\u53d7\u7406"));
        String shares = server.fundSharesOf("10000001");
        assertTrue(shares, shares.contains("501001=10000, 501002=8000, 501003=8000"));
    }
}
