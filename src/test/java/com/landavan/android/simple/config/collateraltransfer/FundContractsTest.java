package com.landavan.android.simple.config.collateraltransfer;

import static com.landavan.AppRun.backKeyLeaves;
import static com.landavan.AppRun.button;
import static com.landavan.AppRun.dialogText;
import static com.landavan.AppRun.edit;
import static com.landavan.AppRun.find;
import static com.landavan.AppRun.idle;
import static com.landavan.AppRun.idleUntil;
import static com.landavan.AppRun.pages;
import static com.landavan.AppRun.pressBack;
import static com.landavan.AppRun.texts;
import static com.landavan.AppRun.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import com.landavan.AppRun;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.app.MainActivity;
import com.landavan.android.simple.config.htsccftui.home.HomePageLayout;
import com.landavan.android.simple.config.tabs.LoginPage;
import com.landavan.android.simple.config.tabs.TradeLoginTest;
import com.landavan.android.simple.layout.FormUtil;
import com.landavan.android.simple.layout.TitleBarView;
import com.landavan.android.simple.layout.WebPageView2;
import com.landavan.android.simple.ui.EntrustPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Fund services behind the trade login: cash-fund service contracts (4111: offered services 539, funds and what is
 * signed 530, signing 531; 4129: fund 145, subscribing 139; 4130: held cash funds 137, fund 666, redeeming 140), registering
 * a fund account (company list 2526: 154, then the form 2527: 148), buying a quote-repo product
 * (3501: product 380, order 382), redeeming a currency fund (2652: 590 on opening), subscribing a fund (4153: 354, 139),
 * the reserved-withdrawal tabs (4118: set 4114, query 4117) and merging a structured fund (4653: count 6001, merge 632).
 */
@RunWith(RobolectricTestRunner.class)
public class FundContractsTest extends AppRun {

    private View root;
    private MainActivity activity;

    private View open(int pageId) throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        root = activity.getWindow().getDecorView();
        LoginPage login = (LoginPage) TradeLoginTest.openThroughTheGate(activity, pageId, 2050);
        TradeLoginTest.logIn(login, "111111");
        // the page opens on the login's answers (100, then 562), which a slow machine gives late; the page's own first
        // request then gets its 5 s from when the page shows
        idleUntil(() -> find(root, pageId) != null, 20000);
        idle(5000);
        View page = find(root, pageId);
        assertNotNull(pages(root).toString(), page);
        return page;
    }

    /** Types the amount, presses OK and agrees to the confirmation, whose text it returns. */
    private static String submit(View page, String amountTag, String amount) throws Exception {
        type((EditText) page.findViewWithTag(amountTag), amount);
        button(page, "\u786e\u5b9a").performClick();
        idle(1000);
        String confirmation = dialogText();
        confirm();
        return confirmation;
    }

    /** Agrees to the confirmation shown; the server's answer shows a dialog of its own, then the page asks again. */
    private static void confirm() throws Exception {
        Dialog asked = ShadowDialog.getLatestDialog();
        ((AlertDialog) asked).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != asked, 20000);
        idle(3000);
    }

    @Test
    public void signingAContractRecordsTheServicesChosen() throws Exception {
        ContractPage page = (ContractPage) open(4111);
        LinearLayout boxes = (LinearLayout) page.findViewWithTag("openui_ht_enjoytype");
        idleUntil(() -> !FormUtil.getFieldValue(page, "openui_ht_jjdmmc").isEmpty() && boxes.getChildCount() > 0, 20000);
        assertEquals("\u793a\u4f8b\u7406\u8d22\u516c\u53f8", FormUtil.getFieldValue(page, "openui_ht_jjgsmc"));
        assertEquals("940018", FormUtil.getFieldValue(page, "openui_ht_jjdm"));
        assertEquals("\u793a\u4f8b\u73b0\u91d1\u5b9d", FormUtil.getFieldValue(page, "openui_ht_jjdmmc"));
        assertEquals(2, boxes.getChildCount());
        CheckBox autoBuy = (CheckBox) boxes.getChildAt(0);
        assertFalse(autoBuy.isChecked());

        autoBuy.setChecked(true);
        String confirmation = submit(page, "openui_ht_moneyvalue", "500");
        assertTrue(confirmation, confirmation.contains("A-\u81ea\u52a8\u7533\u8d2d;"));
        assertTrue(dialogText(), dialogText().contains("\u670d\u52a1\u7b56\u7565\u8bbe\u7f6e\u6210\u529f"));
        assertEquals("{940018=A-\u81ea\u52a8\u7533\u8d2d;|500}", server.contractsOf("10000001"));
        // the page asked again: the signed service starts checked, the other not
        assertTrue(((CheckBox) boxes.getChildAt(0)).isChecked());
        assertFalse(((CheckBox) boxes.getChildAt(1)).isChecked());
    }

    @Test
    public void cashFundSubscriptionConfirmsAndSendsItsOwnOrder() throws Exception {
        // 4115/4129/4130 differ in the summary they confirm and the order they send: 4129 subscribes (145, then 139)
        ContractPage page = (ContractPage) open(4129);
        type((EditText) page.findViewWithTag("tradexjlc_shengou_jjcode"), "519002");
        idle(3000);
        idleUntil(() -> !FormUtil.getFieldValue(page, "tradexjlc_shengou_jjname").isEmpty(), 20000);
        assertEquals("\u793a\u4f8b\u7a33\u5065\u503a\u5238", FormUtil.getFieldValue(page, "tradexjlc_shengou_jjname"));

        String confirmation = submit(page, "tradexjlc_shengou_jine", "600");
        assertTrue(confirmation, confirmation.contains("\u7533\u8d2d\u91d1\u989d:600"));
        assertTrue(dialogText(), dialogText().contains("\u7533\u8d2d\u5df2\u53d7\u7406"));
        assertEquals(199400.0, server.cashOf("10000001"), 0.001);
        assertTrue(server.fundSharesOf("10000001"), server.fundSharesOf("10000001").contains("519002=500"));
    }

    @Test
    public void subscriptionToACodeNotFoundShowsNoOtherFundAndSendsTheCode() throws Exception {
        // 4129: a code the fund lookup (145) does not find clears the fund asked before, and its order (139) names it
        ContractPage page = (ContractPage) open(4129);
        EditText code = (EditText) page.findViewWithTag("tradexjlc_shengou_jjcode");
        type(code, "519002");
        idle(3000);
        idleUntil(() -> !FormUtil.getFieldValue(page, "tradexjlc_shengou_jjname").isEmpty(), 20000);
        type(code, "123456");
        idle(3000);
        assertEquals("", FormUtil.getFieldValue(page, "tradexjlc_shengou_jjname"));

        submit(page, "tradexjlc_shengou_jine", "600");
        assertTrue(dialogText(), dialogText().contains("\u57fa\u91d1\u4ee3\u7801\u4e0d\u5b58\u5728\uff1a123456"));
    }

    /** The company list 2526 (154) once it lists the companies. */
    private EntrustPage companyList() throws Exception {
        EntrustPage list = find(open(2526), EntrustPage.class);
        idleUntil(() -> list.pageInfo.cellData != null && list.pageInfo.cellData.length >= 3, 20000);
        return list;
    }

    /** Taps the list's data row (1 the first), which opens its detail 2115. */
    private static void tapRow(EntrustPage list, int row) throws Exception {
        int y = list.getCellWidth() * (2 * row + 1) / 2;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, y, 0));
        idle(1000);
    }

    @Test
    public void fundAccountRegisteredFromTheCompanyList() throws Exception {
        // the company list keeps the tapped row's company for the account form 2527, which registers it (148)
        EntrustPage list = companyList();
        String rows = Arrays.deepToString(list.pageInfo.cellData);
        assertTrue(rows, rows.contains("\u793a\u4f8b\u57fa\u91d1\u516c\u53f8"));
        assertEquals("\u57fa\u91d1\u5f00\u6237", AppRun.shown(find(root, TitleBarView.class).singleTitleText).getText().toString());
        // a tap on the second company shows its detail; back on the list, under its own title, its key opens the form
        tapRow(list, 2);
        pressBack(activity);
        assertEquals("\u57fa\u91d1\u5f00\u6237", AppRun.shown(find(root, TitleBarView.class).singleTitleText).getText().toString());
        AppRun.shown(button(root, "\u5f00\u6237")).performClick();
        idle(1000);
        View form = find(root, 2527);
        assertNotNull(pages(root).toString(), form);
        String company = FormUtil.getFieldValue(form, "tradefund_kaihu_jjgscode");
        assertEquals(list.pageInfo.cellData[2][0], company);
        assertEquals(list.pageInfo.cellData[2][1], FormUtil.getFieldValue(form, "tradefund_kaihu_jjgsname"));

        String confirmation = submit(form, "tradefund_kaihu_jjaccount", "F0001");
        assertTrue(confirmation, confirmation.contains("F0001"));
        assertTrue(dialogText(), dialogText().contains("\u57fa\u91d1\u5f00\u6237\u6210\u529f"));
        assertEquals("{" + company + "=F0001}", server.fundAccountsOf("10000001"));
    }

    @Test
    public void tradeTabShowsItsOwnTitleBackFromTheCompanyList() throws Exception {
        // the trade tab's web page opens the company list; back on the tab, the app bar is the tab's again (no title)
        open(2526);
        find(root, pages(root).get(0)).setItemChecked(1035, false);
        idle(1000);
        HomePageLayout home = find(root, HomePageLayout.class);
        home.switchPage(null, 1280);
        idle(1000);
        TitleBarView bar = find(root, TitleBarView.class);
        String keys = texts(bar).toString();
        WebPageView2 web = find(home.currentPage, WebPageView2.class);
        web.globals.toViewGroup(web.hostView).handleAction(web, 0, "http://action:2526");
        idle(3000);
        assertEquals("\u57fa\u91d1\u5f00\u6237", AppRun.shown(bar.singleTitleText).getText().toString());
        pressBack(activity);
        assertNotNull(pages(root).toString(), find(root, 1287));
        assertEquals("", bar.singleTitleText.getText().toString());
        assertEquals(keys, texts(bar).toString());
    }

    @Test
    public void detailArrowShowsTheNextRecord() throws Exception {
        // a list row's detail 2115 (OrderPage) steps to the next row by the title's arrow
        EntrustPage list = companyList();
        tapRow(list, 1);
        View detail = find(root, 2115);
        assertTrue(texts(detail).toString(), texts(detail).contains(list.pageInfo.cellData[1][1]));
        find(root, TitleBarView.class).nextButton.performClick();
        idle(500);
        assertTrue(texts(detail).toString(), texts(detail).contains(list.pageInfo.cellData[2][1]));
        backKeyLeaves(root, 2115);
    }

    @Test
    public void cashFundRedeemLowersTheHolding() throws Exception {
        // 4130: the picker lists the held cash fund (137), the chosen code asks for its name and shares (666), 140 redeems
        ContractPage page = (ContractPage) open(4130);
        Dialog before = ShadowDialog.getLatestDialog();
        page.findViewWithTag("tradexjlc_shuhui_kerengou").performClick();
        idle(2000);
        idleUntil(() -> ShadowDialog.getLatestDialog() != before, 20000);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        idle(3000);
        idleUntil(() -> !FormUtil.getFieldValue(page, "tradexjlc_shuhui_keyongfene").isEmpty(), 20000);
        assertEquals("940018", FormUtil.getFieldValue(page, "tradexjlc_shuhui_jjcode"));
        assertEquals("\u793a\u4f8b\u73b0\u91d1\u5b9d", FormUtil.getFieldValue(page, "tradexjlc_shuhui_jjname"));
        assertEquals("3000", FormUtil.getFieldValue(page, "tradexjlc_shuhui_keyongfene"));

        String confirmation = submit(page, "tradexjlc_shuhui_jine", "1000");
        assertTrue(confirmation, confirmation.contains("940018"));
        assertTrue(dialogText(), dialogText().contains("\u8d4e\u56de\u5df2\u53d7\u7406"));
        assertTrue(server.fundSharesOf("10000001"), server.fundSharesOf("10000001").contains("940018=2000"));
        assertEquals(201000.0, server.cashOf("10000001"), 0.001);
        backKeyLeaves(root, 4130);
    }

    @Test
    public void quoteRepoPurchaseTakesTheCashAndTheQuota() throws Exception {
        EntrustBuyPage page = (EntrustBuyPage) open(3501);
        type(page.stockCodeEdit, "205001");
        idle(3000);
        idleUntil(() -> texts(page).contains("\u793a\u4f8b\u62a5\u4ef7\u56de\u8d2d7\u5929"), 20000);
        List<String> shown = texts(page);
        // this client type (1600/1602) shows the quota left in 10000s
        assertTrue(shown.toString(), shown.contains("\u793a\u4f8b\u62a5\u4ef7\u56de\u8d2d7\u5929")
                && shown.contains("5.00\u4e07") && shown.contains("3.500"));

        type(edit(page, "\u59d4\u6258\u6570\u91cf"), "20");
        button(page, "\u786e\u5b9a").performClick();
        idle(1000);
        assertTrue(dialogText(), dialogText().contains("\u59d4\u6258\u6570\u91cf:20"));
        confirm();
        assertTrue(dialogText(), dialogText().contains("\u59d4\u6258\u5df2\u53d7\u7406"));
        assertEquals(180000.0, server.cashOf("10000001"), 0.001);
        // asked again, the product has 20 shares of 1000 less quota
        page.stockCodeEdit.setText("");
        type(page.stockCodeEdit, "205001");
        idle(3000);
        idleUntil(() -> texts(page).contains("3.00\u4e07"), 20000);
        assertTrue(texts(page).toString(), texts(page).contains("3.00\u4e07"));
    }

    @Test
    public void currencyRedeemSendsTheRedemptionAsItOpens() throws Exception {
        // 2652 sends 590 as it opens: the held currency fund (5000 shares at 1.000) goes into the cash
        open(2652);
        idleUntil(() -> ShadowDialog.getLatestDialog() != null, 20000);
        assertTrue(dialogText(), dialogText().matches("(?s).*\u8bf7\u6c42\u5df2\u63d0\u4ea4,\u5408\u540c\u7f16\u53f7:\\d+.*"));
        assertEquals(205000.0, server.cashOf("10000001"), 0.001);
        assertTrue(server.fundSharesOf("10000001"), server.fundSharesOf("10000001").contains("519003=0"));
    }

    @Test
    public void fundSubscriptionBuysSharesWithTheCash() throws Exception {
        // a query page hands on the fund code; 354 shows its name and the cash, 139 buys at the 1.200 value
        QuoteUtils.writeSetting("PARAM_STOCKCODE", "519002");
        FundTradeView page = (FundTradeView) open(4153);
        idleUntil(() -> !FormUtil.getFieldValue(page, "tradefund_shengou_kerengou").isEmpty(), 20000);
        assertEquals("\u793a\u4f8b\u7a33\u5065\u503a\u5238", FormUtil.getFieldValue(page, "tradefund_shengou_jjname"));
        assertEquals("200000.00", FormUtil.getFieldValue(page, "tradefund_shengou_kerengou"));

        String confirmation = submit(page, "tradefund_shengou_amount", "1200");
        assertTrue(confirmation, confirmation.contains("519002"));
        assertTrue(dialogText(), dialogText().contains("\u7533\u8d2d\u5df2\u53d7\u7406"));
        assertEquals(198800.0, server.cashOf("10000001"), 0.001);
        assertTrue(server.fundSharesOf("10000001"), server.fundSharesOf("10000001").contains("519002=1000"));
    }

    @Test
    public void reservedWithdrawalQueryShowsTheLastSevenDays() throws Exception {
        ReserveWithdrawView page = (ReserveWithdrawView) open(4118);
        // the set tab (4114) first; the query tab puts the last seven days over the list 4117 (action 536)
        assertEquals(4114, find(page, EntrustPage.class).pageInfo.columnCount);
        page.queryTab.performClick();
        idle(3000);
        Calendar past = Calendar.getInstance();
        past.add(Calendar.DAY_OF_MONTH, -6);
        assertEquals(String.format("%tF", past), page.startDateView.getText().toString());
        assertEquals(String.format("%tF", Calendar.getInstance()), page.endDateView.getText().toString());
        assertEquals(4117, find(page, EntrustPage.class).pageInfo.columnCount);
    }

    @Test
    public void reservedWithdrawalStartDateChosenStaysWhenItsDialogIsConfirmedAgain() throws Exception {
        ReserveWithdrawView page = (ReserveWithdrawView) open(4118);
        page.queryTab.performClick();
        idle(3000);
        Calendar picked = Calendar.getInstance();
        picked.add(Calendar.DAY_OF_MONTH, -3);
        page.startDateView.performClick();
        idle(300);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(picked.get(Calendar.YEAR), picked.get(Calendar.MONTH), picked.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(300);
        assertEquals(String.format("%tF", picked), page.startDateView.getText().toString());
        // opened again, the dialog shows the date chosen, and confirming it keeps that date
        page.startDateView.performClick();
        idle(300);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(300);
        assertEquals(String.format("%tF", picked), page.startDateView.getText().toString());
    }

    @Test
    public void mergeTurnsAAndBSharesIntoParentShares() throws Exception {
        FundSplitMerge page = (FundSplitMerge) open(4653);
        type((EditText) page.findViewWithTag("fundpanhou_hebing_code"), "501001");
        idle(3000);
        idleUntil(() -> !FormUtil.getFieldValue(page, "fundpanhou_hebing_cancount").isEmpty(), 20000);
        assertEquals("\u793a\u4f8b\u5206\u7ea7", FormUtil.getFieldValue(page, "fundpanhou_hebing_name"));
        assertEquals("6000", FormUtil.getFieldValue(page, "fundpanhou_hebing_cancount"));

        String confirmation = submit(page, "fundpanhou_hebing_amount", "4000");
        assertTrue(confirmation, confirmation.contains("\u5408\u5e76\u6570\u91cf:4000"));
        assertTrue(dialogText(), dialogText().contains("\u5408\u5e76\u5df2\u53d7\u7406"));
        assertTrue(server.fundSharesOf("10000001"),
            server.fundSharesOf("10000001").contains("501001=24000, 501002=1000, 501003=1000"));
    }
}
