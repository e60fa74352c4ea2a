/*
 * Exercises the settings pages of the mine tab from a started MainActivity. settingsRows sets
 * AppController's versionName before opening page 60003 and returns the texts of every row in its
 * list, so the two version tests differ only in the installed version they pass.
 * changedTradePasswordLogsIn logs in, changes the trade password through form 70002, then tries
 * the old and the new password in turn. The binding test logs in by phone through
 * TeleconferencePagesTest and reads the binding screen's list. Views are reached through AppRun's
 * find, shown and texts helpers.
 */
package com.landavan.rtdl.mime.settings;

import static com.landavan.AppRun.dialogText;
import static com.landavan.AppRun.find;
import static com.landavan.AppRun.idle;
import static com.landavan.AppRun.pages;
import static com.landavan.AppRun.shown;
import static com.landavan.AppRun.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import app.ajax.LocalHttpServerTest;

import com.landavan.AppRun;
import com.landavan.R;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.MainActivity;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.config.tabs.LoginPage;
import com.landavan.android.simple.config.tabs.TradeLoginTest;
import com.landavan.android.simple.layout.WebPageView;
import com.landavan.android.simple.web.LocalHttpServer;
import com.landavan.android.simple.layout.teleconference.TeleconferencePagesTest;
import com.landavan.rtdl.login_oauth.HtscOauthBindActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The "mine" settings: the system settings page 60003 asks the server for a newer version (40134), whose row opens
 * the update page; the password settings 70003 lead to the change form 70002, whose new trade password (action 112)
 * then logs in; the row "account binding" opens the third-party binding screen (HtscOauthBindActivity) with the hub's
 * account list.
 */
@RunWith(RobolectricTestRunner.class)
public class MimeSettingsTest extends AppRun {

    @Test
    public void versionCheckOffersTheNewerVersionAndItsRowOpensTheUpdatePage() throws Exception {
        // Installed 1.0 against the server's 9.9.9, so the rows name both the installed version
        // and the newer one.
        String rows = settingsRows("1.0");
        assertTrue(rows, rows.contains("V1.0\u7248\u672c") && rows.contains("new V9.9.9")
                && rows.contains("\u7acb\u5373\u4e0b\u8f7d"));

        // a tap on the row opens the update page
        View root = AppController.currentActivity.getWindow().getDecorView();
        // Uses the activity AppController records as current, which is the one settingsRows built.
        ListView list = (ListView) find(root, SystemSettingsView.class).findViewById(R.id.context);
        // Each row is made fresh through the adapter's getView, so the click reaches the listener
        // set on that row; every row carrying the download label is clicked.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (texts(row).contains("\u7acb\u5373\u4e0b\u8f7d")) {
                row.performClick();
            }
        }
        idle(1500);
        // The update page is the web page with id 10061.
        WebPageView web = (WebPageView) find(root, 10061);
        assertNotNull(pages(root).toString(), web);
        // the update page of the version the server named, which the local server has from the link server's pages
        String path = "/zlcftajax/version-history/lastest.htm?update=true&download=false&lastest=9.9.9";
        // The WebView loaded the local server's root path followed by this path.
        assertEquals(LocalHttpServer.getRootPath() + path, shadowOf(web.m_vCenterWebView.getCurWebView()).getLastLoadedUrl());
        // Fetches the same path from the local server to check that it actually serves the update
        // page's text.
        String page = LocalHttpServerTest.get(path);
        assertTrue(page, page.contains("\u7248\u672c\u66f4\u65b0"));
    }

    @Test
    public void versionCheckOnTheNewestOffersNothing() throws Exception {
        // The installed version equals the server's, so neither the "new V" text nor the download
        // label may appear.
        String rows = settingsRows("9.9.9");
        assertTrue(rows, rows.contains("V9.9.9\u7248\u672c") && !rows.contains("new V")
                && !rows.contains("\u7acb\u5373\u4e0b\u8f7d"));
    }

    @Test
    public void changedTradePasswordLogsIn() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        LoginPage login = (LoginPage) TradeLoginTest.openThroughTheGate(activity, 2103, 2050);
        TradeLoginTest.logIn(login, "111111");
        idle(4000);
        assertTrue(AppController.hasAccount);

        // Item 70003 opens the password settings, whose trade row leads to the change form.
        find(root, pages(root).get(0)).setItemChecked(70003, false);
        idle(1500);
        LayoutBase settings = find(root, 70003);
        assertNotNull(pages(root).toString(), settings);
        shown(settings.findViewById(R.id.jiaoyi)).performClick();
        idle(1500);
        ChangePasswordView form = find(root, ChangePasswordView.class);
        assertNotNull(pages(root).toString(), form);
        // Old password 111111, the one used to log in; the new and confirm fields carry the same
        // value, 246810.
        shown(form.oldPassword).setText("111111");
        shown(form.newPassword).setText("246810");
        shown(form.confirmPassword).setText("246810");
        // what is typed is hidden until "show password" is ticked
        for (EditText field : new EditText[] {form.oldPassword, form.newPassword, form.confirmPassword}) {
            assertTrue(field.getTransformationMethod() instanceof PasswordTransformationMethod);
        }
        // Ticking "show password" drops the masking. The old and confirm fields are checked; the
        // new field is not.
        shown(form.showPasswordCheck).performClick();
        assertFalse(form.oldPassword.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertFalse(form.confirmPassword.getTransformationMethod() instanceof PasswordTransformationMethod);
        shown(form.submitButton).performClick();
        // Submit first shows a confirmation dialog, and its positive button sends the change.
        idle(500);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(2000);
        // The result dialog must carry the success text.
        assertTrue(dialogText(), dialogText().contains("\u6210\u529f"));
        // Dismissed so the next login error is the latest dialog.
        ShadowDialog.getLatestDialog().dismiss();

        // the old trade password is refused now, the new one logs in
        AppController.hasAccount = false;
        // Item 2050 reopens the trade login from the form.
        form.setItemChecked(2050, false);
        idle(1000);
        login = (LoginPage) find(root, 2050);
        assertNotNull(pages(root).toString(), login);
        // The old password now fails: hasAccount stays false, and the error dialog is dismissed
        // before the next try.
        TradeLoginTest.logIn(login, "111111");
        idle(2000);
        assertFalse(AppController.hasAccount);
        ShadowDialog.getLatestDialog().dismiss();
        TradeLoginTest.logIn(login, "246810");
        idle(4000);
        assertTrue(AppController.hasAccount);
    }

    /** The row "账户绑定" opens the third-party binding screen for the signed-in user; QQ, not installed, is refused. */
    @Test
    public void accountBindingListsTheThirdPartyAccounts() throws Exception {
        // Started and logged in by phone through TeleconferencePagesTest, using the inherited
        // server.
        MainActivity activity = TeleconferencePagesTest.start();
        TeleconferencePagesTest.logInWithPhone(server, activity, "13900000000");
        View root = activity.getWindow().getDecorView();
        // Item 60003 opens the system settings, whose list holds the binding row.
        find(root, pages(root).get(0)).setItemChecked(60003, false);
        idle(3000);
        ListView list = (ListView) find(root, SystemSettingsView.class).findViewById(R.id.context);
        // Rows are made fresh through getView, and every row carrying the binding label is
        // clicked.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (texts(row).contains("\u8d26\u6237\u7ed1\u5b9a")) {
                row.performClick();
            }
        }
        // The click starts HtscOauthBindActivity by intent, which is built here from the recorded
        // intent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        HtscOauthBindActivity bind = Robolectric.buildActivity(HtscOauthBindActivity.class, intent).setup().get();
        ListView accounts = shown((ListView) bind.findViewById(R.id.oauth_login_types_listview));
        List<String> rows = new ArrayList<String>();
        // The list fills later, so it is polled up to 100 times at 200 ms. Each row is stored as
        // the list of its texts, and the loop stops once rows has any entry.
        for (int i = 0; i < 100 && rows.isEmpty(); i++) {
            idle(200);
            for (int j = 0; j < accounts.getAdapter().getCount(); j++) {
                rows.add(texts(accounts.getAdapter().getView(j, null, accounts)).toString());
            }
        }
        // Both the QQ row and the other row must show the not-bound state.
        assertTrue(rows.toString(), rows.contains("[QQ\u8d26\u53f7, \u672a\u7ed1\u5b9a]")
                && rows.contains("[\u5fae\u535a\u8d26\u53f7, \u672a\u7ed1\u5b9a]"));
        // Clicks the QQ row at its index in rows.
        accounts.performItemClick(null, rows.indexOf("[QQ\u8d26\u53f7, \u672a\u7ed1\u5b9a]"), 0);
        assertEquals("\u60a8\u7684\u624b\u673a\u5c1a\u672a\u5b89\u88c5QQ", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Opens 60003 from the running program with that version installed and returns the texts of its rows after the
     * version check.
     */
    private String settingsRows(String installed) throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        // Start-up must finish before versionName is set.
        idle(6000);
        // Set before the page opens, so the version check compares this value with the server's.
        AppController.getInstance().versionName = installed;
        find(root, pages(root).get(0)).setItemChecked(60003, false);
        // Leaves time for the page to open and for its version check to return.
        idle(3000);
        SystemSettingsView page = find(root, SystemSettingsView.class);
        assertNotNull(pages(root).toString(), page);
        ListView list = shown((ListView) page.findViewById(R.id.context));
        List<String> rows = new ArrayList<String>();
        // Texts of all rows are flattened into one list, so callers search a single string.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.addAll(texts(list.getAdapter().getView(i, null, list)));
        }
        return rows.toString();
    }
}
