package com.landavan.weakaccount.layout;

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

import android.view.View;
import android.widget.EditText;

import com.landavan.AppRun;
import com.landavan.R;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.MainActivity;
import com.landavan.android.simple.config.tabs.TradeLoginTest;
import com.landavan.weakaccount.data.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.linkserver.LinkServer;

/**
 * The phone (weak) account sign-in of the login panel 50314: its second tab sends the check code request and the
 * login (hub 27006); a first sign-in stores the session and opens the nickname notice 50315.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginPanelTest {

    private LinkServer server;

    @Before
    public void pointTheLinksAtTheReplacement() throws Exception {
        server = AppRun.startLinkServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void phoneSignInStoresTheSession() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        LoginPanel panel = (LoginPanel) TradeLoginTest.openThroughTheGate(activity, 50314, 50314);
        AppController.accountReady = false;
        AppController.mobileCode = "";

        panel.findViewById(R.id.registering_user).performClick();
        idle(500);
        assertEquals(1, panel.viewPager.getCurrentItem());
        View phone = panel.registerPage;
        type((EditText) phone.findViewById(R.id.mobile_number_input), "13700001111");
        phone.findViewById(R.id.btn_get_vetification_code).performClick();
        idle(2000);
        String code = server.checkCodeOf("13700001111");
        assertNotNull(code);
        type((EditText) phone.findViewById(R.id.vertification_editor), code);
        phone.findViewById(R.id.mobile_login_confirm).performClick();
        idle(3000);

        // the server took the code and opened the account; the app keeps its session
        assertNull(server.checkCodeOf("13700001111"));
        assertTrue(AppController.accountReady);
        assertEquals("13700001111", AppController.mobileCode);
        assertEquals("13700001111", UserSession.getPhoneNumber());
        assertFalse(UserSession.getUserId().length() == 0);
        // a first sign-in without a nickname shows the notice 50315
        View notice = find(root, 50315);
        assertNotNull(pages(root).toString(), notice);
        assertTrue(texts(notice).toString(), texts(notice).contains("\u8bbe\u7f6e\u6635\u79f0"));
    }
}
