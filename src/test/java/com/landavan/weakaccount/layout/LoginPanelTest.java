package com.landavan.weakaccount.layout;

import static com.landavan.AppRun.all;
import static com.landavan.AppRun.find;
import static com.landavan.AppRun.idle;
import static com.landavan.AppRun.pages;
import static com.landavan.AppRun.shown;
import static com.landavan.AppRun.texts;
import static com.landavan.AppRun.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.landavan.AppRun;
import com.landavan.R;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.MainActivity;
import com.landavan.android.simple.config.htsccftui.home.HomePageLayout;
import com.landavan.android.simple.config.htsccftui.home.RefreshTokenThread;
import com.landavan.android.simple.config.tabs.LoginPage;
import com.landavan.android.simple.config.tabs.TradeLoginTest;
import com.landavan.weakaccount.data.UserSession;

import app.ajax.LocalHttpServerTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The phone (weak) account pages: the sign-in of the login panel 50314 (its second tab sends the check code request
 * and the login, hub 27006; a first sign-in stores the session and opens the nickname notice 50315); binding the
 * trade account at the trade login and unbinding it from a web page (/uc/bind); the message columns 60008 (hub 27007,
 * 200035/200005); the comment page 65012 (/social/personal_list); the guides 10093/10092 (the mine tab's sign-in
 * guide 10092 signs in by SMS code).
 */
@RunWith(RobolectricTestRunner.class)
public class LoginPanelTest extends AppRun {

    @Test
    public void phoneSignInStoresTheSession() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        signIn(activity, "13700001111");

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

    @Test
    public void aSecondSignInKeepsTheSessionThroughATokenRefresh() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        signIn(activity, "13900000000");
        // signed in again while the session is held: the server hands out new tokens
        signIn(activity, "13900000000");
        String userId = UserSession.getUserId();
        String token = UserSession.getToken();

        // the home page refreshes the token so when the server reports it expired (-202)
        new RefreshTokenThread(find(root, HomePageLayout.class)).run();
        for (int i = 0; i < 50 && token.equals(UserSession.getToken()); i++) {
            idle(200);
        }
        assertEquals(userId, UserSession.getUserId());
        assertFalse(token.equals(UserSession.getToken()));
    }

    @Test
    public void tradeLoginBindsTheAccountAndTheWebPageUnbindsIt() throws Exception {
        // the home page's check of the phone session (start_auth) is taken as done
        View root = openSignedIn(2103, true);
        idle(1000);
        LoginPage login = (LoginPage) find(root, 2050);
        assertNotNull(pages(root).toString(), login);
        TradeLoginTest.logIn(login, "111111");
        idle(4000);
        assertEquals("[10000001]", server.boundAccountsOf("13900000000").toString());

        // a web page that deletes the saved trade account unbinds it too
        LocalHttpServerTest.get("/reqsofttodo?tztdeljyaccount=10000001");
        for (int i = 0; i < 50 && !server.boundAccountsOf("13900000000").isEmpty(); i++) {
            idle(200);
        }
        assertEquals("[]", server.boundAccountsOf("13900000000").toString());
    }

    @Test
    public void messageColumnSwitchIsKeptByTheServer() throws Exception {
        View root = openSignedIn(60008, false);
        WeakAccountMsgView page = null;
        for (int i = 0; i < 150 && (page == null || page.normalItems.isEmpty()); i++) {
            idle(200);
            page = find(root, WeakAccountMsgView.class);
        }
        assertNotNull(pages(root).toString(), page);
        List<String> shown = texts(page);
        assertTrue(shown.toString(), shown.contains("\u884c\u60c5\u63d0\u9192") && shown.contains("\u7cfb\u7edf\u901a\u77e5")
                && shown.contains("\u6295\u987e\u65e9\u62a5"));

        // the names read on the page; the first column (1) is received: its switch shows it by its background only
        TextView name = all(page, TextView.class).get(texts(page).indexOf("\u884c\u60c5\u63d0\u9192"));
        int back = ((ColorDrawable) page.getBackground()).getColor();
        assertTrue(Integer.toHexString(name.getCurrentTextColor()) + " on " + Integer.toHexString(back),
                Math.abs(Color.luminance(back) - Color.luminance(name.getCurrentTextColor())) > 0.4f);
        CheckBox received = shown(all(page, CheckBox.class).get(0));
        assertNull(received.getButtonDrawable());
        assertEquals(R.drawable.warnning_on, shadowOf(received.getBackground()).getCreatedFromResId());

        // its switch asks the server to shield it
        received.performClick();
        for (int i = 0; i < 50 && !server.shieldsOf("10001").contains("1=1"); i++) {
            idle(200);
        }
        assertEquals("{0=0, 1=1, 9=1}", server.shieldsOf("10001"));
        idle(500);
        assertEquals(1, ((ColumnItem) page.normalItems.get(0)).shield);
        assertEquals(R.drawable.warnning_off, shadowOf(all(page, CheckBox.class).get(0).getBackground()).getCreatedFromResId());
    }

    @Test
    public void commentPageListsTheUsersPosts() throws Exception {
        View root = openSignedIn(65012, false);
        idle(3000);
        CommentPageView page = find(root, CommentPageView.class);
        assertNotNull(pages(root).toString(), page);
        ListView list = shown(find(page, ListView.class));
        List<String> rows = new ArrayList<String>();
        View post = null;
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.addAll(texts(row));
            if (texts(row).contains("\u4eca\u5929\u94f6\u884c\u677f\u5757\u8d70\u52bf\u5e73\u7a33\u3002")) {
                post = row;
            }
        }
        assertNotNull(rows.toString(), post);
        // the comment's text reads on the background of its box
        int back = ((ColorDrawable) post.findViewById(R.id.revertLastLayoutExpand).getBackground()).getColor();
        int text = ((TextView) post.findViewById(R.id.lastrevertTextView)).getCurrentTextColor();
        assertTrue(Integer.toHexString(back), Color.luminance(text) + 0.4f < Color.luminance(back));
    }

    @Test
    public void guideSignsOutAndLeadsToTheSignInGuide() throws Exception {
        View root = openSignedIn(10093, false);
        idle(1000);
        View guide = find(root, 10093);
        assertNotNull(pages(root).toString(), guide);

        shown(guide.findViewById(R.id.loading_other)).performClick();
        idle(1000);
        assertEquals("", UserSession.getUserId());
        assertNotNull(pages(root).toString(), find(root, 10092));
    }

    @Test
    public void mineTabSignInGuideSignsInBySmsCode() throws Exception {
        // signed in for trading only, the mine tab's head opens the sign-in guide 10092 on the SMS code tab
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        TradeLoginTest.logIn((LoginPage) TradeLoginTest.openThroughTheGate(activity, 2103, 2050), "111111");
        idle(3000);
        AppController.hasOptionFlag = false;
        find(root, pages(root).get(0)).setItemChecked(1035, false);
        idle(1500);
        find(root, HomePageLayout.class).switchPage(null, 50521);
        idle(1000);
        shown(find(root, WeakAccountMineLayout.class).findViewById(R.id.mineheadview)).performClick();
        idle(1000);
        LoginPanel guide = (LoginPanel) find(root, 10092);
        assertNotNull(pages(root).toString(), guide);
        assertEquals(1, guide.viewPager.getCurrentItem());

        signIn(guide, "13700002222");
        assertTrue(AppController.accountReady);
        assertEquals("13700002222", UserSession.getPhoneNumber());
    }

    /** Starts the app, signs in as the phone user 13900000000 (user 10001) and opens the page from the program. */
    private View openSignedIn(int pageId, boolean optionFlag) throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        signIn(activity, "13900000000");
        AppController.hasOptionFlag = optionFlag;
        find(root, pages(root).get(0)).setItemChecked(pageId, false);
        return root;
    }

    /** Opens the login panel 50314 through the gate and signs in with the phone number and the code the server sent. */
    private void signIn(MainActivity activity, String mobile) throws Exception {
        signIn((LoginPanel) TradeLoginTest.openThroughTheGate(activity, 50314, 50314), mobile);
    }

    /** Signs in on the panel's second tab with the phone number and the code the server sent. */
    private void signIn(LoginPanel panel, String mobile) throws Exception {
        AppController.accountReady = false;
        AppController.mobileCode = "";

        panel.findViewById(R.id.registering_user).performClick();
        idle(500);
        assertEquals(1, panel.viewPager.getCurrentItem());
        View phone = panel.registerPage;
        type((EditText) shown(phone.findViewById(R.id.mobile_number_input)), mobile);
        shown(phone.findViewById(R.id.btn_get_vetification_code)).performClick();
        idle(2000);
        String code = server.checkCodeOf(mobile);
        assertNotNull(code);
        type((EditText) shown(phone.findViewById(R.id.vertification_editor)), code);
        shown(phone.findViewById(R.id.mobile_login_confirm)).performClick();
        for (int i = 0; i < 100 && !AppController.accountReady; i++) {
            idle(200);
        }
        idle(1000);
    }
}
