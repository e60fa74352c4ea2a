package com.landavan.common.share;

import static com.landavan.AppRun.find;
import static com.landavan.AppRun.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Bundle;

import com.landavan.AppRun;
import com.landavan.android.simple.app.MainActivity;
import com.landavan.android.simple.base.LayoutBase;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.linkserver.LinkServer;

/**
 * Share from a web page (action 10055): the platform number picks the channel; the SDK ids come with the
 * server's configuration (uc/config_info). QQ is handed the title, summary, link and image; WeChat, not
 * installed here, is refused with a toast.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareHelperTest {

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
    public void webShareHandsTheParamsToQqAndWeChatIsNotInstalled() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(6000);
        LayoutBase shown = find(activity.getWindow().getDecorView(), LayoutBase.class);
        String params = "title=\u5f00\u6237\u6709\u793c&&message=\u4e09\u5206\u949f\u5f00\u6237"
                + "&&url=http%3A%2F%2F127.0.0.1%2Fopen.htm&&img_url=http%3A%2F%2F127.0.0.1%3A" + server.getPort() + "%2Fgift.png"
                + "&&sharetitle=open";
        shown.globals.toViewGroup(shown.hostView).handleAction(shown, 0, "http://action:10055/?platform=1&&" + params);
        idle(1000);
        assertNotNull(ShareHelper.tencentApi);
        Bundle shared = ShareHelper.tencentApi.shared;
        assertNotNull(shared);
        assertEquals("\u5f00\u6237\u6709\u793c", shared.getString("title"));
        assertEquals("\u4e09\u5206\u949f\u5f00\u6237", shared.getString("summary"));
        assertEquals("http://127.0.0.1/open.htm", shared.getString("targetUrl"));
        assertEquals(Collections.singletonList("http://127.0.0.1:" + server.getPort() + "/gift.png"), shared.getStringArrayList("imageUrl"));

        shown.globals.toViewGroup(shown.hostView).handleAction(shown, 0, "http://action:10055/?platform=4&&" + params);
        idle(500);
        assertEquals("\u4f60\u8fd8\u6ca1\u6709\u5b89\u88c5\u5fae\u4fe1\uff0c\u4e0d\u80fd\u8fdb\u884c\u5fae\u4fe1\u5206\u4eab",
                ShadowToast.getTextOfLatestToast());
    }
}
