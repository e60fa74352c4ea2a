package com.landavan.android.simple.config.tabs;

import static com.landavan.AppRun.find;
import static com.landavan.AppRun.idle;
import static com.landavan.AppRun.pages;
import static com.landavan.AppRun.shown;
import static com.landavan.AppRun.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.landavan.AppRun;
import com.landavan.R;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.MainActivity;
import com.landavan.android.simple.base.DataFile;
import com.landavan.rtdl.login_oauth.HtscOauthActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The SMS sign-in page 2001 (WeakLoginLayout) that the page gate shows without a phone account: third-party
 * sign-in is not available here; the code the server sends signs in and the page asked for opens.
 */
@RunWith(RobolectricTestRunner.class)
public class WeakLoginLayoutTest extends AppRun {

    @Before
    public void forgetThePhone() throws Exception {
        // no phone registered by an earlier run (file 0x12, as AppController.saveMobilePass keeps it)
        DataFile phone = new DataFile(0x12, true);
        phone.write("mobilecode=\r\ncheckkey=\r\npassword=\r\n".getBytes());
        phone.close();
    }

    @Test
    public void thirdPartyIsNotAvailableAndTheSmsCodeSignsIn() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        idle(6000);
        // past the intro to the home page, as a user starting the app gets
        find(root, pages(root).get(0)).setItemChecked(1035, false);
        idle(1000);
        AppController.hasAccount = false;
        AppController.accountReady = false;
        AppController.mobileCode = "";
        find(root, pages(root).get(0)).setItemChecked(2103, false);
        idle(1500);
        WeakLoginLayout page = (WeakLoginLayout) find(root, 2001);
        assertNotNull(pages(root).toString(), page);

        // QQ sign-in: the sign-in screen finds no QQ and answers "cancelled"; no sign-in follows
        shown(page.findViewById(R.id.login_tencent)).performClick();
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        Activity oauth = Robolectric.buildActivity(HtscOauthActivity.class, asked).setup().get();
        assertEquals("\u60a8\u7684\u624b\u673a\u5c1a\u672a\u5b89\u88c5QQ", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(oauth).getResultCode());
        shadowOf(activity).receiveResult(asked, Activity.RESULT_CANCELED, null);
        idle(500);
        assertFalse(AppController.accountReady);
        assertNotNull(pages(root).toString(), find(root, 2001));

        // SMS code from the server, then sign in
        type(shown(page.mobileInput), "13700002222");
        shown(page.codeButton).performClick();
        idle(2000);
        String code = server.checkCodeOf("13700002222");
        assertNotNull(code);
        type(shown(page.codeInput), code);
        shown(page.loginButton).performClick();
        idle(3000);
        assertTrue(AppController.accountReady);
        assertEquals("13700002222", AppController.mobileCode);
        // the trade page asked for goes on to its own gate, the trade login
        assertNotNull(pages(root).toString(), find(root, 2050));
    }
}
