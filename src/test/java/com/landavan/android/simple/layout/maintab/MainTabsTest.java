package com.landavan.android.simple.layout.maintab;

import static com.landavan.AppRun.all;
import static com.landavan.AppRun.dialogText;
import static com.landavan.AppRun.find;
import static com.landavan.AppRun.idle;
import static com.landavan.AppRun.pages;
import static com.landavan.AppRun.shown;
import static com.landavan.AppRun.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.TextView;

import com.landavan.AppRun;
import com.landavan.R;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.MainActivity;
import com.landavan.android.simple.base.DataFile;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.config.htsccftui.home.HomePageLayout;
import com.landavan.android.simple.config.tabs.LoginPage;
import com.landavan.android.simple.config.tabs.TradeLoginTest;
import com.landavan.android.simple.layout.WebPageView;
import com.landavan.android.simple.layout.WebPageView2;
import com.landavan.weakaccount.layout.WeakAccountMineLayout;
import com.landavan.weakaccount.layout.WeakAccountMineView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The home page's tabs: the news tab (ZixunTabLayout) with its picks and its subscription page; the mine tab
 * (MainMineLayout) with the view of the trade account signed in; and the wealth tab (LicaiTabLayout 50501), which no
 * toolbar item shows: it opens when the start page setting (file 44, written by the home settings page) names it,
 * with the mall page of the settings, whose script alerts the web tools show in the app's dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest extends AppRun {

    @After
    public void backToTheDefaultStartPage() throws Exception {
        startPage("");
        AppController.hasAccount = false;
    }

    private static void startPage(String setting) throws Exception {
        DataFile file = new DataFile(44, true);
        file.write(setting.getBytes());
        file.close();
    }

    @Test
    public void newsAndMineTabsFollowTheTradeLogin() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        TradeLoginTest.logIn((LoginPage) TradeLoginTest.openThroughTheGate(activity, 2103, 2050), "111111");
        idle(3000);
        ZixunTabLayout news = openNews(root);
        assertTrue(loaded(news).endsWith("/page/tzthtschomepagecenterurl.htm"));

        // "subscribe" shows the subscription page in place of the picks, "picks" brings them back
        TextView subscribe = title(news, "\u8ba2\u9605");
        assertTrue(subscribe.isShown() && subscribe.getWidth() > 0 && subscribe.getHeight() > 0);
        subscribe.performClick();
        idle(500);
        assertEquals(1038, find(news, WebPageView2.class).getCurrentType());
        assertTrue(loaded(news).endsWith("/page/zllhtschomepagedingyueurl.htm"));
        title(news, "\u7cbe\u9009").performClick();
        idle(500);
        assertEquals(1037, find(news, WebPageView2.class).getCurrentType());

        // the mine tab shows the view of the trade account signed in
        find(root, HomePageLayout.class).switchPage(null, 50521);
        idle(1000);
        MainMineLayout mine = find(root, MainMineLayout.class);
        assertNotNull(pages(root).toString(), mine);
        assertNotNull(find(mine, WeakAccountMineLayout.class));
        assertNull(find(mine, WeakAccountMineView.class));
        shown(mine.findViewById(R.id.tv_clientNo));
        shown(mine.findViewById(R.id._vTitleCenterLayoutChildRightView));
    }

    @Test
    public void subscribeBeforeTheTradeLoginShowsTheSubscriptionAfterIt() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        idle(6000);
        AppController.hasAccount = false;
        AppController.accountReady = true;
        ZixunTabLayout news = openNews(root);
        // "subscribe" without a trade login opens the login page 10090; after the login the subscription shows
        title(news, "\u8ba2\u9605").performClick();
        LoginPage login = null;
        for (int i = 0; i < 50 && login == null; i++) {
            idle(200);
            login = (LoginPage) find(root, 10090);
        }
        assertNotNull(pages(root).toString(), login);

        TradeLoginTest.logIn(login, "111111");
        WebPageView2 shown = null;
        for (int i = 0; i < 100 && (shown == null || shown.getCurrentType() != 1038); i++) {
            idle(200);
            news = find(root, ZixunTabLayout.class);
            shown = news == null ? null : find(news, WebPageView2.class);
        }
        assertNotNull(pages(root).toString(), shown);
        assertEquals(1038, shown.getCurrentType());

        // "my subscriptions" stands at the right of the title row, where the hidden search icon was, and opens its page
        TextView mine = shown((TextView) news.findViewById(R.id.tv_title_right));
        assertTrue(mine.getLeft() > title(news, "\u8ba2\u9605").getRight());
        mine.performClick();
        idle(1500);
        WebPageView page = (WebPageView) find(root, 10061);
        assertNotNull(pages(root).toString(), page);
        String loaded = String.valueOf(shadowOf(page.m_vCenterWebView.getCurWebView()).getLastLoadedUrl());
        assertTrue(loaded, loaded.endsWith("/zlcftajax/mine/zxdy/dycx.htm"));
    }

    /** Opens the home page 1035 as a menu does and waits for its news tab. */
    private static ZixunTabLayout openNews(View root) throws Exception {
        find(root, pages(root).get(0)).setItemChecked(1035, false);
        ZixunTabLayout news = null;
        for (int i = 0; i < 50 && news == null; i++) {
            idle(200);
            news = find(root, ZixunTabLayout.class);
        }
        assertNotNull(pages(root).toString(), news);
        return news;
    }

    private static String loaded(View page) {
        return String.valueOf(shadowOf(find(page, WebPageView2.class).webView.getCurWebView()).getLastLoadedUrl());
    }

    private static TextView title(View page, String text) {
        for (TextView view : all(page, TextView.class)) {
            if (text.equals(view.getText().toString())) {
                return view;
            }
        }
        throw new AssertionError(texts(page).toString());
    }

    @Test
    public void startPageSettingOpensTheWealthTabWithTheMallPage() throws Exception {
        // 4: the wealth tab
        startPage("4");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(6000);
        View root = activity.getWindow().getDecorView();
        find(root, LayoutBase.class).setItemChecked(1035, false);
        LicaiTabLayout tab = null;
        for (int i = 0; i < 50 && tab == null; i++) {
            idle(200);
            tab = find(root, LicaiTabLayout.class);
        }
        assertNotNull(pages(root).toString(), tab);
        WebPageView2 web = find(tab, WebPageView2.class);
        String loaded = loaded(tab);
        assertTrue(loaded, loaded.endsWith("/page/tzthtscshangchengurl.htm"));

        // the page's script alert shows in the app's dialog (TztWebViewChromeListener), and the script goes on
        final boolean[] resumed = new boolean[1];
        WebView view = web.webView.getCurWebView();
        shadowOf(view).getWebChromeClient().onJsAlert(view, loaded, "\u5546\u57ce\u5df2\u66f4\u65b0",
                new JsResult(new JsResult.ResultReceiver() {
                    public void onJsResultComplete(JsResult result) {
                        resumed[0] = true;
                    }
                }));
        idle(500);
        assertTrue(dialogText(), dialogText().contains("\u5546\u57ce\u5df2\u66f4\u65b0"));
        assertTrue(resumed[0]);
    }
}
