/*
 * Drives the communication-password reset through its four pages in one run of the app, then
 * proves the result at the trade login. Each page is found by its id under the decor view after
 * its button is clicked and the clock is advanced with idle, so the steps only work in this order.
 * The check code read from the server's dialog on 2063 is typed back on that same page. The trade
 * password confirmed on 2064 is the one the login helper sends, so only the communication password
 * differs between the two final attempts.
 */
package com.landavan.android.simple.config.collateraltransfer;

import static com.landavan.AppRun.dialogText;
import static com.landavan.AppRun.find;
import static com.landavan.AppRun.idle;
import static com.landavan.AppRun.pages;
import static com.landavan.AppRun.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.landavan.AppRun;
import com.landavan.R;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.MainActivity;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.config.tabs.TradeLoginTest;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Resetting the communication password: 2062 (customer number and ID card, action 525) -> 2063 (the reserved phone,
 * a check code by 526) -> 2064 (trade password) -> 2065 (new password, 527); the login page then takes the new one.
 */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordTest extends AppRun {

    @Test
    public void newCommunicationPasswordLogsIn() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The device number set here ends differently from the masked phone expected on 2063, so
        // that masked value must come from the account data the server returns, not from the
        // device.
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("13800000000");
        View root = activity.getWindow().getDecorView();
        // opened from the home page as a menu item does
        LayoutBase page = TradeLoginTest.openThroughTheGate(activity, 2062, 2062);
        ((TextView) shown(page.findViewById(R.id.EditText02))).setText("10000001");
        ((TextView) shown(page.findViewById(R.id.editText1))).setText("110101199001011234");
        shown(page.findViewById(R.id.button1)).performClick();
        idle(2000);

        // the reserved phone of the account is shown masked; the code comes with the server's message
        page = find(root, 2063);
        // Each lookup that can miss reports the page ids present under the root, so a flow that
        // stops early shows where it stopped.
        assertNotNull(pages(root).toString(), page);
        assertEquals("13******678", ((TextView) shown(page.findViewById(R.id.EditText02))).getText().toString());
        shown(page.findViewById(R.id.button2)).performClick();
        idle(2000);
        // The first run of six digits in the dialog is taken as the check code; find() must
        // succeed before group() is called, which the assertion that follows guards.
        Matcher code = Pattern.compile("[0-9]{6}").matcher(dialogText());
        assertTrue(dialogText(), code.find());
        ShadowDialog.getLatestDialog().dismiss();
        ((TextView) shown(page.findViewById(R.id.editText1))).setText(code.group());
        shown(page.findViewById(R.id.button1)).performClick();
        idle(1000);

        page = find(root, 2064);
        assertNotNull(pages(root).toString(), page);
        ((TextView) shown(page.findViewById(R.id.EditText02))).setText("111111");
        shown(page.findViewById(R.id.button1)).performClick();
        idle(1000);

        page = find(root, 2065);
        assertNotNull(pages(root).toString(), page);
        ((TextView) shown(page.findViewById(R.id.EditText02))).setText("654321");
        ((TextView) shown(page.findViewById(R.id.editText1))).setText("654321");
        shown(page.findViewById(R.id.button1)).performClick();
        idle(2000);
        assertTrue(dialogText(), dialogText().contains("\u91cd\u7f6e\u6210\u529f"));

        // the old communication password is refused, the new one logs in
        AppController.hasAccount = false;
        // Asks the reset page to switch to the login page 2050, which is then looked up by that
        // id.
        page.setItemChecked(2050, false);
        idle(1000);
        LayoutBase login = find(root, 2050);
        assertNotNull(pages(root).toString(), login);
        logIn(login, "123456");
        idle(2000);
        assertTrue(dialogText(), dialogText().contains("\u901a\u8baf\u5bc6\u7801\u9519\u8bef"));
        assertFalse(AppController.hasAccount);
        ShadowDialog.getLatestDialog().dismiss();
        logIn(login, "654321");
        idle(4000);
        assertTrue(AppController.hasAccount);
    }

    /**
     * Fills account 10000001 and trade password 111111, the same password confirmed on 2064, so
     * the attempts differ only in the communication password; fields are located by resource name
     * through QuoteUtils.getViewId.
     */
    private static void logIn(LayoutBase login, String commPassword) {
        text(login, "tzthtsccfttradeloginaccountedit").setText("10000001");
        text(login, "tzthtsccfttradelogintradepwdedit").setText("111111");
        text(login, "tzthtsccfttradelogincommpwdedit").setText(commPassword);
        login.findViewById(QuoteUtils.getViewId(login.getContext(), "tzthtsccfttradeloginloginbtn")).performClick();
    }

    private static TextView text(View page, String id) {
        return (TextView) page.findViewById(QuoteUtils.getViewId(page.getContext(), id));
    }
}
