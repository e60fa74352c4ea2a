package com.landavan.android.simple.config.tabs;

import static com.landavan.AppRun.find;
import static com.landavan.AppRun.idle;
import static com.landavan.AppRun.pages;
import static com.landavan.AppRun.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.landavan.AppRun;
import com.landavan.R;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.MainActivity;
import com.landavan.android.simple.config.htsccftui.home.HomePageLayout;
import com.landavan.android.simple.layout.WebPageView2;
import com.landavan.android.simple.layout.maintab.TradeTabLayout;
import com.landavan.android.simple.ui.EntrustPage;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The holdings side of the home page's trade tab (50522, TradeMenuPage): after a trade login it lists the account's
 * holdings from the server (2107); its switch row changes to the margin account's table (4009) and back. The trade
 * tab's web page logs the trade account out (2128).
 */
@RunWith(RobolectricTestRunner.class)
public class TradeMenuPageTest extends AppRun {

    @Test
    public void holdingsListedAndMarginSwitch() throws Exception {
        View root = openTradeTab();
        HomePageLayout home = find(root, HomePageLayout.class);
        View holdings = home.findViewById(R.id.title_right);
        assertTrue(holdings.isShown() && holdings.getWidth() > 0 && holdings.getHeight() > 0);
        holdings.performClick();
        idle(3000);
        TradeMenuPage page = find(root, TradeMenuPage.class);
        assertNotNull(pages(root).toString(), page);
        String rows = Arrays.deepToString(((EntrustPage) page.currentView).pageInfo.cellData);
        assertTrue(rows, rows.contains("\u6d66\u53d1\u94f6\u884c"));

        page.marginSwitchButton.performClick();
        idle(3000);
        assertTrue(texts(page).toString(), texts(page).contains("\u5207\u6362\u81f3\u666e\u901a\u4ea4\u6613\u8d26\u6237"));
        EntrustPage margin = (EntrustPage) page.currentView;
        assertEquals(4009, margin.getCurrentType());
        // the margin account's holdings query answered (the account holds nothing on credit)
        rows = Arrays.deepToString(margin.pageInfo.cellData);
        assertTrue(rows, rows.contains("\u80a1\u4e1c\u8d26\u53f7") && !rows.contains("\u6d66\u53d1\u94f6\u884c"));
    }

    @Test
    public void holdingsTableFitsUnderTheRows() throws Exception {
        // the rows above the table (assets, transfer, margin switch) and the table together fit the page
        View root = openTradeTab();
        find(root, HomePageLayout.class).findViewById(R.id.title_right).performClick();
        idle(3000);
        TradeMenuPage page = find(root, TradeMenuPage.class);
        assertNotNull(pages(root).toString(), page.marginSwitchButton);
        View table = (View) page.currentView.getParent();
        assertTrue(table.getBottom() + " > " + page.getContentHeight(), table.getBottom() <= page.getContentHeight());
    }

    @Test
    public void logOutFromTheTradeTabsPageEndsTheTradeLogin() throws Exception {
        // the web page's 2128 asks first; "log out account" logs the trade account out
        View root = openTradeTab();
        WebPageView2 web = find(find(root, TradeTabLayout.class), WebPageView2.class);
        web.globals.toViewGroup(web.hostView).handleAction(web, 0, "http://action:2128");
        idle(500);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(1000);
        assertFalse(AppController.hasAccount);
    }

    /** Logs in for trading and shows the home page's trade tab (1280); the root view. */
    private static View openTradeTab() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        LoginPage login = (LoginPage) TradeLoginTest.openThroughTheGate(activity, 2103, 2050);
        TradeLoginTest.logIn(login, "111111");
        idle(6000);
        assertTrue(AppController.hasAccount);

        find(root, pages(root).get(0)).setItemChecked(1035, false);
        idle(1000);
        HomePageLayout home = find(root, HomePageLayout.class);
        assertNotNull(pages(root).toString(), home);
        home.switchPage(null, 1280);
        idle(1000);
        return root;
    }
}
