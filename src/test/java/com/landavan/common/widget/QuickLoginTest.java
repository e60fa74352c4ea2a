/*
 * Checks quick login against the accounts stored for a phone. The @Before step writes the phone
 * record (DataFile 0x12) and its account list (DataFile 19) before any activity is built. Each
 * test then logs in through TradeLoginTest's gate and reads the outcome from the static
 * AppController.hasAccount and pendingRequest. hasAccount is reset to false by hand before each
 * further login, so that its turning true again can be seen. The press helper turns a digit string
 * into clicks on the home page's keypad.
 */
package com.landavan.common.widget;

import static com.landavan.AppRun.find;
import static com.landavan.AppRun.idle;
import static com.landavan.AppRun.pages;
import static com.landavan.AppRun.shown;
import static com.landavan.AppRun.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.landavan.AppRun;
import com.landavan.R;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.MainActivity;
import com.landavan.android.simple.base.DataFile;
import com.landavan.android.simple.config.htsccftui.home.HomePageLayout;
import com.landavan.android.simple.config.tabs.LoginPage;
import com.landavan.android.simple.config.tabs.TradeLoginTest;
import com.landavan.rtdl.palmhall.util.ApplicationGlobal;
import com.landavan.weakaccount.layout.WeakAccountMineView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Quick login: a trade login saves the account for the phone (AccountBindHelper); later the mine tab's saved-account
 * row opens the home page's keypad (QuickLoginManager, message 97 of its handler), which logs that account in with
 * the 6-digit trade password (action 100), or another saved account chosen in the change-account dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickLoginTest extends AppRun {

    /**
     * Key ids indexed by digit, so KEYS[d] is the key for digit d; press relies on this order.
     */
    private static final int[] KEYS = {R.id.keyword_0, R.id.keyword_1, R.id.keyword_2, R.id.keyword_3,
            R.id.keyword_4, R.id.keyword_5, R.id.keyword_6, R.id.keyword_7, R.id.keyword_8, R.id.keyword_9};

    @Before
    public void registerAPhoneWithTwoAccounts() throws Exception {
        // a registered phone (file 0x12) with the accounts of earlier logins (file 19)
        DataFile phone = new DataFile(0x12, true);
        // The phone record is key=value lines ended by CRLF; checkkey and password are left empty.
        phone.write("mobilecode=13900000001\r\ncheckkey=\r\npassword=\r\n".getBytes());
        phone.close();
        DataFile accounts = new DataFile(19, true);
        // One line per phone: the number, '=', then entries each ended by '|', with fields split
        // by '&'. The first entry's second field is empty, while the second entry's holds a value.
        // The test later expects the fund accounts 10000001 and 10000002 from these two entries,
        // in this order.
        accounts.write("13900000001=10000001&&2&0&ZJACCOUNT|10000002&123456&2&0&ZJACCOUNT|\r\n".getBytes());
        accounts.close();
    }

    @Test
    public void savedAccountLogsInWithItsPinAndAWrongPinIsRefused() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        // Opens the trade login through the gate ids 2103 and 2050 and logs in with 111111; the
        // assert after the idle requires this to succeed.
        LoginPage login = (LoginPage) TradeLoginTest.openThroughTheGate(activity, 2103, 2050);
        TradeLoginTest.logIn(login, "111111");
        idle(4000);
        assertTrue(AppController.hasAccount);

        // Cleared so that the keypad login below has to set it again.
        AppController.hasAccount = false;
        // Checking item 1035 on the first page in the tree opens the home page.
        find(root, pages(root).get(0)).setItemChecked(1035, false);
        idle(1500);
        HomePageLayout home = find(root, HomePageLayout.class);
        assertNotNull(pages(root).toString(), home);
        // the mine tab's saved-account row opens the keypad (message 97) for the saved account
        home.switchPage(null, 50521);
        idle(1000);
        WeakAccountMineView mine = find(root, WeakAccountMineView.class);
        assertNotNull(pages(root).toString(), mine);
        shown(mine.findViewById(R.id.weak_login_includeAccountlayout)).performClick();
        idle(500);
        // The welcome text masks the account to its first two and last three digits, so 10000001
        // shows as 10***001.
        assertTrue(texts(home).toString(), texts(home).contains("\u6b22\u8fce\u56de\u6765\uff1a10***001"));

        // A wrong six-digit PIN: the latest toast carries the refusal and hasAccount stays false.
        press(home, "000000");
        idle(2000);
        assertEquals("\u4ea4\u6613\u5bc6\u7801\u9519\u8bef\uff01", ShadowToast.getTextOfLatestToast());
        assertFalse(AppController.hasAccount);

        // The right PIN logs in the saved account; pendingRequest then holds its fund account and
        // user name.
        press(home, "111111");
        idle(3000);
        assertTrue(AppController.hasAccount);
        assertEquals("10000001", AppController.pendingRequest.fundAccount);
        assertEquals("\u5f20\u4e09", AppController.pendingRequest.userName);

        // the panel's "change account" (ChangeAccountDialog) lists the saved accounts; the chosen one logs in
        AppController.hasAccount = false;
        // Message 97 on the root handler reopens the keypad directly, without going through the
        // mine tab again.
        ApplicationGlobal.rootHandler.sendEmptyMessage(97);
        idle(500);
        shown(home.findViewById(R.id.weak_change_account)).performClick();
        idle(300);
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView1);
        // Both entries of the phone's line are listed, in file order: row 0 shows 10***001, and
        // position 1 later leads to 10***002.
        assertEquals(2, list.getCount());
        // the accounts read on the dialog's panel, and its other key says what it does
        int panel = ((ColorDrawable) ((View) list.getParent()).getBackground()).getColor();
        // The panel colour is read from the list parent's background, which must be a
        // ColorDrawable or the cast throws.
        TextView account = shown((TextView) list.getChildAt(0).findViewById(R.id.textView2));
        assertEquals("10***001", account.getText().toString());
        // Luminance runs from 0 to 1, and the account text must be darker than the panel by more
        // than 0.4. On failure the message shows the panel colour in hex.
        assertTrue(Integer.toHexString(panel), Color.luminance(account.getCurrentTextColor()) + 0.4f < Color.luminance(panel));
        // The other key is the second child of the list's parent.
        TextView other = shown((TextView) ((ViewGroup) list.getParent()).getChildAt(1));
        assertEquals("\u767b\u5f55\u5176\u4ed6\u8d26\u53f7", other.getText().toString());
        // Position 1 picks the second saved account.
        list.performItemClick(null, 1, 1);
        idle(500);
        assertTrue(texts(home).toString(), texts(home).contains("\u6b22\u8fce\u56de\u6765\uff1a10***002"));
        press(home, "222222");
        // Polls in 100 ms steps, up to 100 times, until the login sets hasAccount.
        for (int i = 0; i < 100 && !AppController.hasAccount; i++) {
            idle(100);
        }
        assertTrue(AppController.hasAccount);
        assertEquals("10000002", AppController.pendingRequest.fundAccount);
        assertEquals("\u674e\u56db", AppController.pendingRequest.userName);

        // the dialog's other key opens the trade login 10090 for an account not in the list
        AppController.hasAccount = false;
        // The same path as before, but this time the dialog's other key is pressed instead of a
        // list row.
        ApplicationGlobal.rootHandler.sendEmptyMessage(97);
        idle(500);
        shown(home.findViewById(R.id.weak_change_account)).performClick();
        idle(300);
        list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView1);
        shown(((ViewGroup) list.getParent()).getChildAt(1)).performClick();
        idle(1500);
        // The trade login is found by its page id 10090.
        assertNotNull(pages(root).toString(), find(root, 10090));
    }

    @Test
    public void loginKeepsTheAccountsSavedForAnotherPhone() throws Exception {
        // the cache also holds the accounts of another phone used on this device
        DataFile accounts = new DataFile(19, true);
        // The other phone's line comes first. The login must leave it in place while it writes the
        // logged-in phone's line.
        accounts.write(("13900000002=20000001&&2&0&ZJACCOUNT|\r\n"
                + "13900000001=10000001&&2&0&ZJACCOUNT|10000002&123456&2&0&ZJACCOUNT|\r\n").getBytes());
        accounts.close();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        LoginPage login = (LoginPage) TradeLoginTest.openThroughTheGate(activity, 2103, 2050);
        TradeLoginTest.logIn(login, "111111");
        idle(4000);
        assertTrue(AppController.hasAccount);
        // Read back after the login to see what it left in the cache.
        DataFile saved = new DataFile(19, false);
        String text = new String(saved.readAll());
        saved.close();
        // Both phones' lines must be present; for the logged-in phone only the start of its line
        // is checked.
        assertTrue(text, text.contains("13900000002=20000001&&2&0&ZJACCOUNT|"));
        assertTrue(text, text.contains("13900000001=10000001&"));
    }

    /**
     * Clicks one key per character. A character other than a digit gives an index outside KEYS and
     * throws; for example 'a' gives 49.
     */
    private static void press(View home, String pin) {
        for (int i = 0; i < pin.length(); i++) {
            shown(home.findViewById(KEYS[pin.charAt(i) - '0'])).performClick();
        }
    }
}
