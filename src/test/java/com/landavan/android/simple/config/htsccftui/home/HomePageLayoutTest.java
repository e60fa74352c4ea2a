/*
 * Runs the app from its intro page to the home page and checks what the home page does there. The
 * toolbar switches the home page's mode and content, the server's notice pops up once the intro is
 * left, and back on the quote tab asks before ending the process. A trade login started from the
 * trade tab returns to the holdings. Each test builds a fresh MainActivity, advances the clock
 * with idle or polls in short steps, and finds pages under the decor view by class or id.
 */
package com.landavan.android.simple.config.htsccftui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.landavan.AppRun;
import com.landavan.R;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.MainActivity;
import com.landavan.android.simple.config.tabs.LoginPage;
import com.landavan.android.simple.config.tabs.TradeLoginTest;
import com.landavan.android.simple.config.tabs.TradeMenuPage;
import com.landavan.android.simple.layout.IntroPagesView;
import com.landavan.android.simple.layout.ToolBarView;
import com.landavan.android.simple.layout.hkstocktong.HqStockTabLayout;
import com.landavan.android.simple.layout.maintab.TradeTabLayout;
import com.landavan.rtdl.palmhall.util.SharedPrenfenceUtil;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

/**
 * The start's continuation: the user leaves the intro page 1010 by its button, lands on the home page 1035 and
 * switches its tabs through the toolbar 1502.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePageLayoutTest extends AppRun {

    /** The next test classes of the run see the intro again (file 42 keeps the version seen). */
    @After
    public void forgetTheIntroAfter() throws Exception {
        forgetTheIntro();
        // hasAccount is static and the trade-login test sets it, so it is cleared for the classes
        // that run next.
        AppController.hasAccount = false;
    }

    @Test
    public void theIntroButtonLeadsToTheHomePageWhoseTabsTheToolbarSwitches() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppRun.idle(6300);
        View root = activity.getWindow().getDecorView();
        IntroPagesView intro = (IntroPagesView) find(root, IntroPagesView.class);
        assertNotNull(AppRun.pages(root).toString(), intro);

        find(intro, Button.class).performClick();
        AppRun.idle(1500);
        List<Integer> pages = AppRun.pages(root);
        assertTrue(pages.toString(), pages.contains(1035));
        assertFalse(pages.toString(), pages.contains(1010));
        // frequency counts duplicates, so this fails if a second toolbar is added during the
        // switch, not only when the toolbar is missing.
        assertEquals(pages.toString(), 1, java.util.Collections.frequency(pages, 1502));
        // the intro is recorded as seen, so the next start goes straight on
        assertFalse(AppController.isShowIntroPage(AppController.getInstance().noticeId));
        HomePageLayout home = (HomePageLayout) find(root, HomePageLayout.class);
        // The home page lands in mode 1000, the same mode the last row of the tab table returns
        // to.
        assertEquals(1000, home.mode);

        // Each row pairs a toolbar label with the mode the home page must take after that click;
        // the rows end back on 1000, so the loop also checks the return to the first tab.
        String[][] tabs = {{"\u884c\u60c5", "1206"}, {"\u81ea\u9009", "1207"}, {"\u4ea4\u6613", "1280"},
                {"\u6211\u7684", "50521"}, {"\u9996\u9875", "1000"}};
        for (String[] tab : tabs) {
            clickToolbar(root, tab[0]);
            AppRun.idle(1500);
            home = (HomePageLayout) find(root, HomePageLayout.class);
            assertNotNull(tab[0] + " " + AppRun.pages(root), home);
            assertEquals(tab[0], Integer.parseInt(tab[1]), home.mode);
            // The current page must be the frame's only child, so the previous tab's page has to
            // be removed rather than left beneath the new one.
            assertTrue(tab[0], home.currentPage.getParent() == home.contentFrame
                    && home.contentFrame.getChildCount() == 1);
        }
    }

    @Test
    public void theHomePageShowsTheServersNoticeAndKeepsItsId() throws Exception {
        // The first argument is the id later expected under rbMsgId, and the fifth is the button
        // label read from the popup; the HTML body's text is what lastUrl must contain.
        server.notice("1", "0", "2", "<p>\u5468\u516d\u51cc\u6668\u7cfb\u7edf\u5347\u7ea7</p>", "\u77e5\u9053\u4e86", "");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppRun.idle(6300);
        View root = activity.getWindow().getDecorView();
        find(find(root, IntroPagesView.class), Button.class).performClick();
        PopupWindow notice = null;
        // Polls in 200 ms steps, at most 100 of them, because the notice appears only after the
        // server answers; if it never does, notice stays null and the next assertion fails.
        for (int i = 0; i < 100 && notice == null; i++) {
            AppRun.idle(200);
            notice = AppController.getInstance().popupWindow;
        }
        // the notice (funcId 101119) shows its HTML with its one button, and its id is kept as seen
        assertNotNull(notice);
        assertTrue(notice.isShowing());
        View content = notice.getContentView();
        assertEquals("\u77e5\u9053\u4e86", ((TextView) content.findViewById(R.id.zll_login_one_text)).getText());
        assertTrue(AppController.lastUrl, AppController.lastUrl.contains("\u7cfb\u7edf\u5347\u7ea7"));
        assertEquals("1", new SharedPrenfenceUtil(activity).getStringValues("rbMsgId"));
        content.findViewById(R.id.zll_login_oneButton).performClick();
        assertFalse(notice.isShowing());
    }

    @Test
    public void backOnTheQuoteTabAsksToExitCancelStaysOkEnds() throws Exception {
        MainActivity activity = startAtHome();
        View root = activity.getWindow().getDecorView();
        clickToolbar(root, "\u884c\u60c5");
        AppRun.idle(1500);
        assertNotNull(AppRun.pages(root).toString(), find(root, HqStockTabLayout.class));

        AppRun.pressBack(activity);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(AppRun.dialogText(), AppRun.dialogText().contains("\u60a8\u786e\u5b9a\u9000\u51fa\u7a0b\u5e8f\u4e48"));
        // The neutral button is the cancel choice: the process survives and the quote tab stays in
        // place.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        AppRun.idle(500);
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
        assertNotNull(AppRun.pages(root).toString(), find(root, HqStockTabLayout.class));

        AppRun.pressBack(activity);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle(1000);
        // OK on the repeated dialog kills the process, which ShadowProcess records for this pid.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void aTradeLoginAskedForByTheTradeTabReturnsToItsHoldings() throws Exception {
        MainActivity activity = startAtHome();
        View root = activity.getWindow().getDecorView();
        // Sets the state to no trade login, with accountReady raised, so that the holdings title
        // leads to the login page 10090.
        AppController.hasAccount = false;
        AppController.accountReady = true;
        clickToolbar(root, "\u4ea4\u6613");
        AppRun.idle(1500);
        TradeTabLayout trade = find(root, TradeTabLayout.class);
        assertNotNull(AppRun.pages(root).toString(), trade);
        // the holdings title without a trade login opens the login page 10090
        for (TextView title : all(trade, TextView.class)) {
            // Every TextView carrying the holdings title is clicked; if none matches, login stays
            // null and the check after the poll fails.
            if ("\u6301\u4ed3\u80a1".equals(title.getText().toString())) {
                title.performClick();
            }
        }
        LoginPage login = null;
        for (int i = 0; i < 50 && login == null; i++) {
            AppRun.idle(200);
            login = (LoginPage) find(root, 10090);
        }
        assertNotNull(AppRun.pages(root).toString(), login);

        TradeLoginTest.logIn(login, "111111");
        TradeMenuPage holdings = null;
        for (int i = 0; i < 100 && holdings == null; i++) {
            AppRun.idle(200);
            holdings = find(root, TradeMenuPage.class);
        }
        assertNotNull(AppRun.pages(root).toString(), holdings);
        // After the login the home page is still on the trade tab, mode 1280, rather than back on
        // its first tab.
        assertEquals(1280, find(root, HomePageLayout.class).mode);
    }

    /**
     * Shared start for the later tests: builds the activity, waits, leaves the intro by its
     * button, and fails unless a HomePageLayout is present.
     */
    private static MainActivity startAtHome() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppRun.idle(6300);
        View root = activity.getWindow().getDecorView();
        find(find(root, IntroPagesView.class), Button.class).performClick();
        AppRun.idle(1500);
        assertNotNull(AppRun.pages(root).toString(), find(root, HomePageLayout.class));
        return activity;
    }

    /**
     * Clicks the parent view of the first toolbar TextView whose text equals the label, not the
     * text itself; a label that matches nothing fails the test.
     */
    public static void clickToolbar(View root, String label) {
        for (TextView text : all(find(root, ToolBarView.class), TextView.class)) {
            if (label.equals(text.getText().toString())) {
                ((View) text.getParent()).performClick();
                return;
            }
        }
        fail("no toolbar button " + label);
    }
}
