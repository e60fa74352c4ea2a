/*
 * Drives the running app through its action URLs and checks what reaches the share and contact
 * code. Each test builds MainActivity and idles 6000 ms so start-up can finish. It then takes the
 * first LayoutBase found in the decor view and hands it an action through
 * globals.toViewGroup(hostView).handleAction. The results are read back in one of three ways: from
 * the static field ShareHelper.tencentApi and the Bundle in its shared field, from Robolectric's
 * latest toast, or from the URL the page's WebView loaded last.
 */
package com.landavan.common.share;

import static com.landavan.AppRun.find;
import static com.landavan.AppRun.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.webkit.WebView;

import com.landavan.AppRun;
import com.landavan.R;
import com.landavan.android.simple.app.MainActivity;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.layout.WebPageView;
import com.landavan.android.simple.layout.teleconference.fmradio.FmPlaybackView;
import com.landavan.rtdl.share.HtscShareActivity;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowToast;

/**
 * Web actions of the share helpers. Share from a web page (action 10055): the platform number picks the channel;
 * the SDK ids come with the server's configuration (uc/config_info). QQ is handed the title, summary, link and
 * image; WeChat, not installed here, is refused with a toast. An FM item's share button goes through the share
 * screen to QQ.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareHelperTest extends AppRun {

    @Test
    public void webShareHandsTheParamsToQqAndWeChatIsNotInstalled() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idles long enough for start-up, including the configuration fetch the class comment
        // names, before any action is sent.
        idle(6000);
        LayoutBase shown = find(activity.getWindow().getDecorView(), LayoutBase.class);
        String params = "title=\u5f00\u6237\u6709\u793c&&message=\u4e09\u5206\u949f\u5f00\u6237"
                + "&&url=http%3A%2F%2F127.0.0.1%2Fopen.htm&&img_url=http%3A%2F%2F127.0.0.1%3A" + server.getPort() + "%2Fgift.png"
                + "&&sharetitle=open";
        // With platform=1 the share goes to QQ, so the asserts that follow read the Bundle left on
        // tencentApi.
        shown.globals.toViewGroup(shown.hostView).handleAction(shown, 0, "http://action:10055/?platform=1&&" + params);
        idle(1000);
        // The keys map as follows: title stays title, message becomes summary, url becomes
        // targetUrl, and img_url becomes a one-element imageUrl list.
        assertNotNull(ShareHelper.tencentApi);
        Bundle shared = ShareHelper.tencentApi.shared;
        assertNotNull(shared);
        assertEquals("\u5f00\u6237\u6709\u793c", shared.getString("title"));
        assertEquals("\u4e09\u5206\u949f\u5f00\u6237", shared.getString("summary"));
        assertEquals("http://127.0.0.1/open.htm", shared.getString("targetUrl"));
        assertEquals(Collections.singletonList("http://127.0.0.1:" + server.getPort() + "/gift.png"), shared.getStringArrayList("imageUrl"));

        // Same parameters with platform=4. Only the latest toast is checked here; tencentApi is
        // not looked at again.
        shown.globals.toViewGroup(shown.hostView).handleAction(shown, 0, "http://action:10055/?platform=4&&" + params);
        idle(500);
        assertEquals("\u4f60\u8fd8\u6ca1\u6709\u5b89\u88c5\u5fae\u4fe1\uff0c\u4e0d\u80fd\u8fdb\u884c\u5fae\u4fe1\u5206\u4eab",
                ShadowToast.getTextOfLatestToast());
    }

    /** The share button of an FM item opens the share screen (HtscShareActivity); its QQ channel hands QQ the item's title. */
    @Test
    public void fmItemSharedThroughTheShareScreenReachesQq() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(6000);
        LayoutBase shown = find(activity.getWindow().getDecorView(), LayoutBase.class);
        // Action 50401 with infotype=1 and infoid=fm1 opens that FM item's page.
        shown.globals.toViewGroup(shown.hostView).handleAction(shown, 0, "http://action:50401/?infotype=1&&infoid=fm1");
        FmPlaybackView fm = null;
        // Polls up to 100 times, 200 ms each, because the playback view may not be in the tree at
        // once. fm stays null if it never shows up, and the assert below reports it.
        for (int i = 0; i < 100 && fm == null; i++) {
            idle(200);
            fm = find(activity.getWindow().getDecorView(), FmPlaybackView.class);
        }
        // On failure the message lists the pages currently in the tree.
        assertNotNull(AppRun.pages(activity.getWindow().getDecorView()).toString(), fm);
        idle(1000);
        fm.findViewById(R.id.zhc_lvbo_hd_top_share).performClick();
        // Robolectric only records the started activity, so the share screen is built here from
        // that recorded intent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        HtscShareActivity share = Robolectric.buildActivity(HtscShareActivity.class, intent).setup().get();
        AppRun.button(share.getWindow().getDecorView(), "QQ").performClick();
        idle(500);
        assertNotNull(ShareHelper.tencentApi);
        assertNotNull(ShareHelper.tencentApi.shared);
        assertEquals("\u65e9\u95f4\u5e02\u573a\u56de\u987e", ShareHelper.tencentApi.shared.getString("title"));
    }

    /** Contacts for a web page (action 65008, ContactUtils): the rows from start to end with a number, to its function. */
    @Test
    public void webPageGetsThePhoneContacts() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(6000);
        LayoutBase shown = find(activity.getWindow().getDecorView(), LayoutBase.class);
        shown.globals.toViewGroup(shown.hostView).handleAction(shown, 0, "http://action:10061/?url=/page/index.htm");
        idle(1000);
        // Web page 10061 is looked up by its id.
        WebPageView web = (WebPageView) find(activity.getWindow().getDecorView(), 10061);
        assertNotNull(web);
        // The second of the four rows has an empty number. Only the third and fourth rows are
        // expected back: the second lacks a number and the first lies before start=1.
        RoboCursor contacts = new RoboCursor();
        contacts.setColumnNames(Arrays.asList(Phone.DISPLAY_NAME, Phone.NUMBER, Phone.CONTACT_ID));
        contacts.setResults(new Object[][] {{"\u5f20\u4e09", "13800000001", 1L}, {"\u674e\u56db", "", 2L},
                {"\u738b\u4e94", "13900000003", 3L}, {"\u8d75\u516d", "13700000004", 4L}});
        // Registers the cursor for Phone.CONTENT_URI on the activity's resolver, so a query of
        // that URI gets these rows.
        shadowOf(activity.getContentResolver()).setCursor(Phone.CONTENT_URI, contacts);
        WebView view = web.m_vCenterWebView.getCurWebView();
        // Calls the page's WebViewClient directly with the action URL, as a link loaded in the
        // page would. jsfuncname names the JavaScript function the result is passed to.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://action:65008/?jsfuncname=onContacts&&start=1&&end=3");
        idle(300);
        // The result comes back as a javascript: URL calling onContacts with a JSON string. Its
        // contact array holds name and mobilecode for each row; CONTACT_ID is not carried over.
        assertEquals("javascript:onContacts('{\"contact\":[{\"name\":\"\u738b\u4e94\",\"mobilecode\":\"13900000003\"},"
                + "{\"name\":\"\u8d75\u516d\",\"mobilecode\":\"13700000004\"}]}')",
                shadowOf(web.m_vCenterWebView.getCurWebView()).getLastLoadedUrl());
    }
}
