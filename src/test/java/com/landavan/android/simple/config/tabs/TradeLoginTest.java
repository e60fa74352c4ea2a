package com.landavan.android.simple.config.tabs;

import static com.landavan.AppRun.dialogText;
import static com.landavan.AppRun.find;
import static com.landavan.AppRun.idle;
import static com.landavan.AppRun.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.View;

import com.landavan.AppRun;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.MainActivity;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.layout.WebPageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Trade login: a trade page opened from the running program goes through the login page 2050 (PageManager's gate),
 * whose actions 100/104 go to the replacement link server.
 */
@RunWith(RobolectricTestRunner.class)
public class TradeLoginTest extends AppRun {

    @Test
    public void wrongThenRightPassword() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        LoginPage login = (LoginPage) openThroughTheGate(activity, 2103, 2050);
        for (View control : new View[] {login.accountEdit, login.tradePwdEdit, login.commPwdEdit, login.loginButton}) {
            shown(control);
        }
        logIn(login, "000000");
        idle(2000);
        assertTrue(dialogText(), dialogText().contains("\u4ea4\u6613\u5bc6\u7801\u9519\u8bef"));
        assertFalse(AppController.hasAccount);

        ShadowDialog.getLatestDialog().dismiss();
        logIn(login, "111111");
        idle(6000);
        assertTrue(AppController.hasAccount);
        assertEquals("10000001", AppController.currentPage.fundAccount);
        assertEquals("\u5f20\u4e09", AppController.currentPage.userName);
        // the page asked for before the login opens after it
        assertNotNull(AppRun.pages(activity.getWindow().getDecorView()).toString(), find(activity.getWindow().getDecorView(), 2151));
    }

    @Test
    public void entrustmentPageGetsTheTypedAccountAndPassword() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        LoginPage login = (LoginPage) openThroughTheGate(activity, 2103, 2050);
        login.accountEdit.setText("10000001");
        login.tradePwdEdit.setText("abc&123");
        // the OK of the dialog that the login's answer -73 (no online entrustment yet) shows opens the web page
        login.onScrolled(73, 23);
        idle(1000);
        WebPageView web = (WebPageView) find(activity.getWindow().getDecorView(), 10061);
        Uri url = Uri.parse(shadowOf(web.m_vCenterWebView.getCurWebView()).getLastLoadedUrl());
        assertEquals("10000001", url.getQueryParameter("clientNo"));
        assertEquals("abc&123", url.getQueryParameter("password"));
    }

    /**
     * Opens a trade page from the home page as a menu does; without a trade login the gate shows the login page.
     */
    public static LayoutBase openThroughTheGate(MainActivity activity, int pageId, int expected) throws Exception {
        idle(6000);
        // no trade login yet; the mobile (weak account) sign-in of page 2001 is taken as done
        AppController.hasAccount = false;
        AppController.accountReady = true;
        find(activity.getWindow().getDecorView(), AppRun.pages(activity.getWindow().getDecorView()).get(0)).setItemChecked(1035, false);
        idle(1000);
        find(activity.getWindow().getDecorView(), AppRun.pages(activity.getWindow().getDecorView()).get(0)).setItemChecked(pageId, false);
        idle(1000);
        LayoutBase page = find(activity.getWindow().getDecorView(), expected);
        assertNotNull(AppRun.pages(activity.getWindow().getDecorView()).toString(), page);
        return page;
    }

    public static void logIn(LoginPage login, String password) {
        login.accountEdit.setText("10000001");
        login.tradePwdEdit.setText(password);
        login.commPwdEdit.setText("123456");
        login.loginButton.performClick();
    }
}
