package com.landavan.android.simple.config.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.landavan.AppRun;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.MainActivity;
import com.landavan.android.simple.base.DataFile;
import com.landavan.android.simple.base.LayoutBase;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.linkserver.LinkServer;

/**
 * Trade login: a trade page opened from the running program goes through the login page 2050 (PageManager's gate),
 * whose actions 100/104 go to the replacement link server.
 */
@RunWith(RobolectricTestRunner.class)
public class TradeLoginTest {

    /**
     * The links keep their address for the whole test run, so every start of the server takes the same port.
     */
    private static int port;

    private LinkServer server;

    @Before
    public void pointTheLinksAtTheReplacement() throws Exception {
        server = startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    public static LinkServer startServer() throws Exception {
        LinkServer server = new LinkServer();
        port = server.start(port);
        // the saved address settings (file 0x31) that AppController.refreshAddressConfig reads
        StringBuilder s = new StringBuilder();
        for (String link : new String[] {"hq", "jh", "jy", "zx"}) {
            s.append("comm").append(link).append("address=127.0.0.1&\r\n");
            s.append(link).append("port=").append(port).append("\r\n");
            s.append("comm").append(link).append("port=").append(port).append("&\r\n");
        }
        DataFile file = new DataFile(49, true);
        file.write(s.toString().getBytes());
        file.close();
        return server;
    }

    @Test
    public void wrongThenRightPassword() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        LoginPage login = (LoginPage) openThroughTheGate(activity, 2103, 2050);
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
        assertNotNull(pages(activity).toString(), find(activity.getWindow().getDecorView(), 2151));
    }

    /**
     * Opens a trade page from the home page as a menu does; without a trade login the gate shows the login page.
     */
    public static LayoutBase openThroughTheGate(MainActivity activity, int pageId, int expected) throws Exception {
        idle(6000);
        // no trade login yet; the mobile (weak account) sign-in of page 2001 is taken as done
        AppController.hasAccount = false;
        AppController.accountReady = true;
        find(activity.getWindow().getDecorView(), pages(activity).get(0)).setItemChecked(1035, false);
        idle(1000);
        find(activity.getWindow().getDecorView(), pages(activity).get(0)).setItemChecked(pageId, false);
        idle(1000);
        LayoutBase page = find(activity.getWindow().getDecorView(), expected);
        assertNotNull(pages(activity).toString(), page);
        return page;
    }

    public static String dialogText() {
        View content = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        return texts(content);
    }

    public static void logIn(LoginPage login, String password) {
        login.accountEdit.setText("10000001");
        login.tradePwdEdit.setText(password);
        login.commPwdEdit.setText("123456");
        login.loginButton.performClick();
    }

    public static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder s = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                s.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return s.toString();
    }

    public static void idle(long millis) throws InterruptedException {
        AppRun.idle(millis);
    }

    public static LayoutBase find(View view, int page) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof LayoutBase && ((LayoutBase) view).getCurrentType() == page) {
            return (LayoutBase) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                LayoutBase found = find(((ViewGroup) view).getChildAt(i), page);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static List<Integer> pages(MainActivity activity) {
        return AppRun.pages(activity.getWindow().getDecorView());
    }
}
