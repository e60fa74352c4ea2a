/*
 * Opens trade service pages through the trade login gate (login page 2050, password 111111) and
 * fills them in through their fields, tags and keys. Each test confirms the dialogs and checks the
 * dialog text, the fields filled by the page's own queries, and the state kept by the test server
 * (server.tradeStateOf, fundSharesOf, boardRightsOf). Each test starts a fresh activity in
 * startTheApp. open(asked, pageId) covers pages that first show another page, and the single-id
 * form covers those that open themselves.
 */
package com.landavan.android.simple.layout;

import static com.landavan.AppRun.all;
import static com.landavan.AppRun.backKeyLeaves;
import static com.landavan.AppRun.button;
import static com.landavan.AppRun.dialogText;
import static com.landavan.AppRun.find;
import static com.landavan.AppRun.idle;
import static com.landavan.AppRun.pages;
import static com.landavan.AppRun.texts;
import static com.landavan.AppRun.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.landavan.AppRun;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.MainActivity;
import com.landavan.android.simple.config.tabs.LoginPage;
import com.landavan.android.simple.config.tabs.TradeLoginTest;
import com.landavan.android.simple.ui.EntrustPage;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * Trade service pages opened through the trade login gate: change password (2117, action 112), sanban quotes
 * (3004 asks for its kind on 3012, action 199), board-permission agreement (2157, actions 122/564), ETF cash
 * subscription (4252, actions 523/521), fund conversion (2517, actions 137/145/143), bond storage (4452) and the
 * key bar of a query in SearchResultLayout (total assets 2120, action 631).
 */
@RunWith(RobolectricTestRunner.class)
public class TradeServicesTest extends AppRun {

    /**
     * Replaced before each test; root is the decor view that every find and pages call searches.
     */
    private MainActivity activity;
    private View root;

    @Before
    public void startTheApp() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        root = activity.getWindow().getDecorView();
    }

    private View open(int pageId) throws Exception {
        return open(pageId, pageId);
    }

    /**
     * Asks for page asked through the gate, logs in and waits five seconds, then expects pageId.
     * For example, open(3004, 3012) asks for the quotes page and expects its query page. The
     * assertion message lists the pages shown when the expected one is missing.
     */
    private View open(int asked, int pageId) throws Exception {
        LoginPage login = (LoginPage) TradeLoginTest.openThroughTheGate(activity, asked, 2050);
        TradeLoginTest.logIn(login, "111111");
        idle(5000);
        View page = find(root, pageId);
        assertNotNull(pages(root).toString(), page);
        return page;
    }

    @Test
    public void changedTradePasswordLogsIn() throws Exception {
        ChangePasswordView page = (ChangePasswordView) open(2117);
        page.oldInput.setText("111111");
        page.newInput.setText("654321");
        page.confirmInput.setText("654321");
        // The dialog text is read after a two-second wait so the reply to the change request has
        // arrived.
        button(page, "\u786e\u5b9a").performClick();
        idle(2000);
        assertTrue(dialogText(), dialogText().contains("\u5bc6\u7801\u4fee\u6539\u6210\u529f"));
        ShadowDialog.getLatestDialog().dismiss();

        // the next trade login takes the new password only
        LoginPage login = (LoginPage) TradeLoginTest.openThroughTheGate(activity, 2117, 2050);
        // The same login page is used twice. The old password leaves hasAccount false, and its
        // dialog is dismissed before the second try so the next dialogText comes from the new
        // attempt.
        TradeLoginTest.logIn(login, "111111");
        idle(2000);
        assertFalse(AppController.hasAccount);
        ShadowDialog.getLatestDialog().dismiss();
        TradeLoginTest.logIn(login, "654321");
        idle(3000);
        assertTrue(AppController.hasAccount);
        // Checks that the back key leaves page 2117.
        backKeyLeaves(root, 2117);
    }

    @Test
    public void sanbanQueryShowsTheChosenKind() throws Exception {
        // the quotes page 3004 asks for its kind on the query page 3012 first
        SanbanQueryView query = (SanbanQueryView) open(3004, 3012);
        Spinner kinds = find(query, Spinner.class);
        // Every item whose text matches exactly is selected, and the last match wins. If none
        // matches, the spinner keeps its first selection and the rows assertion fails.
        for (int i = 0; i < kinds.getCount(); i++) {
            if (kinds.getItemAtPosition(i).equals("\u5b9a\u4ef7\u5356\u51fa")) {
                kinds.setSelection(i);
            }
        }
        idle(500);
        // The page's first EditText is the code field that is filled here.
        type(find(query, EditText.class), "430001");
        button(query, "\u786e\u5b9a").performClick();
        idle(3000);
        EntrustPage quotes = find(root, EntrustPage.class);
        assertNotNull(pages(root).toString(), quotes);
        String rows = Arrays.deepToString(quotes.pageInfo.cellData);
        // only the fixed-price sell offer of 430001
        assertTrue(rows, rows.contains("[430001, \u793a\u4f8b\u4e09\u677f\u7532, OS, 3.80, 5000"));
        // cellData must hold exactly two rows, so any other offer of the code would fail the test.
        assertEquals(2, quotes.pageInfo.cellData.length);
    }

    @Test
    public void riskBoardRightIsSigned() throws Exception {
        RightsAgreementPanel page = (RightsAgreementPanel) open(2157);
        // the Shanghai holder account from the query 122, then the agreement box
        CheckBox account = null;
        // The last box whose text names the account is kept; a null here means the holder account
        // query 122 listed no such box.
        for (CheckBox box : all(page, CheckBox.class)) {
            if (box.getText().toString().contains("A100000001")) {
                account = box;
            }
        }
        assertNotNull(texts(page).toString(), account);
        // The account box and the agreement box are both ticked before the key, and the key then
        // opens a confirmation dialog whose positive button sends the request.
        account.performClick();
        page.agreeCheckBox.performClick();
        button(page, "\u5f00\u901a").performClick();
        idle(500);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(3000);
        assertTrue(dialogText(), dialogText().contains("\u6743\u9650\u5f00\u901a\u6210\u529f"));
        assertEquals("0w", server.boardRightsOf("A100000001"));
    }

    @Test
    public void etfCashSubscriptionPaysFromTheCash() throws Exception {
        SubscribePanel page = (SubscribePanel) open(4252);
        // Typing the fund code runs the fund query 523; the two-second wait lets its reply fill
        // the name and price fields. Tags are used exactly as the page spells them.
        type((EditText) page.findViewWithTag("moneryrg_jjcode"), "510901");
        idle(2000);
        // the fund query 523 named the fund and its price
        assertEquals("\u793a\u4f8bETF", FormUtil.getFieldValue(page, "moneyrg_jjname"));
        assertEquals("1.000", FormUtil.getFieldValue(page, "moneyrg_rgprice"));
        type((EditText) page.findViewWithTag("moneyrg_rgcount"), "10000");
        button(page, "\u786e\u5b9a").performClick();
        idle(500);
        assertTrue(dialogText(), dialogText().contains("A100000001"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(3000);
        assertTrue(dialogText(), dialogText().contains("\u8ba4\u8d2d\u5df2\u53d7\u7406"));
        // 10000 units at 1.000 cost 10000.00, so the account's cash falls from 200000.00 to
        // 190000.00.
        assertTrue(server.tradeStateOf("10000001"), server.tradeStateOf("10000001").startsWith("cash=190000.00;"));
    }

    @Test
    public void secondEtfCashSubscriptionQueriesTheFundAndPaysAgain() throws Exception {
        // after one confirmed order, a fund code typed again is queried (523), not sent as an order,
        // and the next order carries the account, price and volume
        SubscribePanel page = (SubscribePanel) open(4252);
        type((EditText) page.findViewWithTag("moneryrg_jjcode"), "510901");
        idle(2000);
        type((EditText) page.findViewWithTag("moneyrg_rgcount"), "10000");
        button(page, "\u786e\u5b9a").performClick();
        idle(500);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(3000);
        assertTrue(server.tradeStateOf("10000001"), server.tradeStateOf("10000001").startsWith("cash=190000.00;"));

        // The same code typed after a confirmed order must run query 523 again; the refilled name
        // below shows it did.
        type((EditText) page.findViewWithTag("moneryrg_jjcode"), "510901");
        idle(2000);
        assertEquals("\u793a\u4f8bETF", FormUtil.getFieldValue(page, "moneyrg_jjname"));
        type((EditText) page.findViewWithTag("moneyrg_rgcount"), "10000");
        button(page, "\u786e\u5b9a").performClick();
        idle(500);
        assertTrue(dialogText(), dialogText().contains("A100000001"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(3000);
        // A second 10000.00 comes off, so 190000.00 becomes 180000.00.
        assertTrue(server.tradeStateOf("10000001"), server.tradeStateOf("10000001").startsWith("cash=180000.00;"));
    }

    @Test
    public void fundConversionMovesTheShares() throws Exception {
        TradeFundActivity page = (TradeFundActivity) open(2517);
        // the held funds (137) to choose from, then the first other fund of that company (145)
        page.findViewWithTag("tradefund_zhuanhuan_outcode").performClick();
        idle(2000);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        idle(3000);
        assertEquals("519002", FormUtil.getFieldValue(page, "tradefund_zhuanhuan_incode"));
        assertEquals("1.200", FormUtil.getFieldValue(page, "tradefund_zhuanhuan_injingzhi"));
        type((EditText) page.findViewWithTag("tradefund_zhuanhuan_fene"), "1000");
        button(page, "\u786e\u5b9a").performClick();
        idle(500);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(3000);
        // 1000 shares at 1.500 became 1250 shares at 1.200
        assertTrue(dialogText(), dialogText().contains("\u57fa\u91d1\u8f6c\u6362\u5df2\u53d7\u7406"));
        String shares = server.fundSharesOf("10000001");
        // 1000 shares × 1.500 = 1500.00, and 1500.00 / 1.200 = 1250 shares of 519002. The 1000
        // shares leave 9000 of 519001.
        assertTrue(shares, shares.contains("519001=9000") && shares.contains("519002=1250"));
    }

    @Test
    public void bondStorageOpensUnderItsTitle() throws Exception {
        // open alone asserts that page 4452 is shown.
        open(4452);
        // the page has no request of its own: its title names it in the title bar
        assertTrue(texts(root).toString(), texts(root).contains("\u503a\u5238\u5165\u5e93"));
    }

    @Test
    public void queryKeysRefreshAndGoBack() throws Exception {
        // the query's key bar (node searchcommon): 刷新 asks again, 返回 leaves for the trade menu
        EntrustPage list = find(open(2120), EntrustPage.class);
        // The reference is kept so the refresh can be shown to replace the array rather than reuse
        // it.
        String[][] shown = list.pageInfo.cellData;
        assertNotNull(shown);
        button(root, "\u5237\u65b0").performClick();
        idle(2000);
        assertNotNull(list.pageInfo.cellData);
        // An identity comparison: a refresh that left the same array in place would fail here even
        // with equal contents.
        assertFalse(shown == list.pageInfo.cellData);
        button(root, "\u8fd4\u56de").performClick();
        idle(2000);
        // After 返回, page 2120 is gone and the trade menu page 1035 is shown.
        assertNull(pages(root).toString(), find(root, 2120));
        assertNotNull(pages(root).toString(), find(root, 1035));
    }
}
