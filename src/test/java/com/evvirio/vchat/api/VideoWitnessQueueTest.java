package com.evvirio.vchat.api;

import static com.landavan.AppRun.find;
import static com.landavan.AppRun.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.landavan.AppRun;
import com.landavan.R;
import com.landavan.android.simple.app.MainActivity;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.config.tabs.HtKaiHuVideoActivity;
import com.landavan.android.simple.layout.WebPageView;
import com.landavan.android.simple.web.LocalHttpServer;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.linkserver.LinkServer;
import stubs.xmppserver.XmppServer;

/**
 * The video witness as a web page starts it: the page saves the queue's address, fires action 10051, the video
 * activity logs in to the queue responder, queues behind a waiting user, is invited, joins the room and gets the
 * agent's result, which goes back to the page.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoWitnessQueueTest {

    private static final String WORKGROUP = "user_1@service.example";

    private LinkServer links;
    private final XmppServer xmpp = new XmppServer();
    private int xmppPort;

    @Before
    public void startServers() throws Exception {
        links = AppRun.startLinkServer();
        AppRun.forgetTheIntro();
        xmpp.setTurnMillis(3000);
        xmppPort = xmpp.start(0);
    }

    @After
    public void stopServers() {
        xmpp.stop();
        links.stop();
    }

    @Test
    public void webActionQueuesSeesPositionsIsInvitedJoinsAndPasses() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = main.getWindow().getDecorView();
        for (int t = 0; t < 100 && find(root, 1010) == null; t++) {
            idle(100);
        }
        LayoutBase intro = find(root, 1010);
        assertTrue(intro.globals.toViewGroup(intro.hostView).handleAction(intro, 0,
                "http://action:10061/?fullscreen=1&&url=/page/index.htm"));
        idle(1000);
        WebPageView page = (WebPageView) find(root, 10061);

        // the page saves the video parameters through the local server, then asks for the video
        assertTrue(post("/reqsavefile?filename=khvideo", "add=127.0.0.1&@&port=" + xmppPort
                + "&@&yybid=0101&@&khname=Zhang&@&khcardid=110101&@&khxx=<param><name>Zhang</name></param>")
                .contains("\"ERRORNO\":0"));
        WebView web = page.m_vCenterWebView.getCurWebView();
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "http://action:10051/?urltrue=/kh/ok.htm?roomno=&&urlfalse=/kh/fail.htm&&filename=khvideo");
        Intent video = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(HtKaiHuVideoActivity.class.getName(), video.getComponent().getClassName());

        // someone already waits in the workgroup the app joins: the agent takes them first
        xmpp.addWaiting(WORKGROUP, "walk-in");
        HtKaiHuVideoActivity kh = Robolectric.buildActivity(HtKaiHuVideoActivity.class, video).setup().get();
        TextView status = (TextView) kh.findViewById(R.id.videoStatusText);
        idle(100);
        // the title 视频见证 stands at the top, the status and 放弃视频 under it
        View title = AppRun.shown(kh.findViewById(R.id.kh_main_title));
        assertEquals("\u89c6\u9891\u89c1\u8bc1", ((TextView) title).getText().toString());
        assertTrue(top(title) + title.getHeight() <= top(status) && top(status) < top(AppRun.shown(kh.findViewById(R.id.letf_Btn))));
        List<String> shown = new ArrayList<String>();
        for (int t = 0; t < 300 && !kh.isFinishing(); t++) {
            idle(100);
            // what the page shows, with the responder's queue at that moment
            String text = status.getText() + " " + xmpp.waiting(WORKGROUP);
            if (shown.isEmpty() || !shown.get(shown.size() - 1).equals(text)) {
                shown.add(text);
            }
        }
        // logged in and queued second behind the walk-in, then first, invited and joined the room (video init: the
        // queue is empty), then the agent's result
        String s = shown.toString();
        int second = s.indexOf("\u60a8\u5f53\u524d\u6392\u5728\u7b2c2\u4f4d [walk-in, u");
        int first = s.indexOf("\u60a8\u5f53\u524d\u6392\u5728\u7b2c1\u4f4d [u");
        assertTrue(s, second >= 0 && first > second);
        assertTrue(s, s.indexOf("\u89c6\u9891\u8fde\u63a5\u521d\u59cb\u5316 []") > first);
        assertEquals("true", kh.videoResult);
        Intent result = shadowOf(kh).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(kh).getResultCode());
        assertEquals("GoUrlTrue", result.getStringExtra("action"));
        String roomNo = result.getStringExtra("roomNo");
        assertTrue(roomNo, roomNo.matches("\\d+"));

        // the result goes back to the page, which opens its success address with the room
        shadowOf(main).receiveResult(video, Activity.RESULT_OK, result);
        idle(300);
        String loaded = shadowOf(page.m_vCenterWebView.getCurWebView()).getLastLoadedUrl();
        assertTrue(loaded, loaded.equals(LocalHttpServer.getRootPath() + "/kh/ok.htm?roomno=" + roomNo));
    }

    private static int top(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1];
    }

    /** A page's POST to the local server, on another thread while the main looper runs. */
    public static String post(final String path, final String body) throws Exception {
        final String[] result = new String[1];
        Thread t = new Thread() {
            public void run() {
                try {
                    HttpURLConnection c = (HttpURLConnection) new URL(LocalHttpServer.getRootPath() + path)
                            .openConnection();
                    c.setDoOutput(true);
                    OutputStream out = c.getOutputStream();
                    out.write(body.getBytes("UTF-8"));
                    out.close();
                    result[0] = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
                } catch (Exception e) {
                    result[0] = e.toString();
                }
            }
        };
        t.start();
        for (int i = 0; i < 100 && t.isAlive(); i++) {
            idle(100);
        }
        return result[0];
    }
}
