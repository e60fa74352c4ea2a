package com.landavan.android.simple.config.tabs;

import static com.landavan.AppRun.find;
import static com.landavan.AppRun.idle;
import static com.landavan.AppRun.pages;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.landavan.AppRun;
import com.landavan.R;
import com.landavan.android.simple.app.MainActivity;
import com.landavan.android.simple.web.LocalHttpServer;
import com.veldara.idcard.activity.BankCardCaptureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import stubs.linkserver.LinkServer;

/**
 * Opening an account on the web (10048): the "mine" login prompt 60007 starts HtWebKaiHuActivity on the local
 * server's account page; the page's actions 80005 (bank card scan) and 10058 (video statement) start their screens
 * and their results lead the web page on.
 */
@RunWith(RobolectricTestRunner.class)
public class HtWebKaiHuActivityTest {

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
    public void accountPageOpensAndItsActionsLeadItOn() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        idle(6000);
        find(root, pages(root).get(0)).setItemChecked(60007, false);
        idle(1500);
        View prompt = find(root, 60007);
        assertNotNull(pages(root).toString(), prompt);
        prompt.findViewById(R.id.button1).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(HtWebKaiHuActivity.class.getName(), open.getComponent().getClassName());

        HtWebKaiHuActivity kaihu = Robolectric.buildActivity(HtWebKaiHuActivity.class, open).setup().get();
        WebView web = kaihu.webView.getCurWebView();
        String site = LocalHttpServer.getRootPath();
        assertEquals(site + "/sjkhV/entrance-open-account.htm", shadowOf(web).getLastLoadedUrl());

        // bank card scan: the scan screen starts; a scan without a card leads to the failure page
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "http://action:80005?successUrl=/sjkhV/card.htm?picname=card1&&failUrl=/sjkhV/card-fail.htm");
        ShadowActivity.IntentForResult scan = shadowOf(kaihu).getNextStartedActivityForResult();
        assertEquals(BankCardCaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        assertEquals(104, scan.requestCode);
        shadowOf(kaihu).receiveResult(scan.intent, Activity.RESULT_OK, new Intent());
        assertEquals(site + "/sjkhV/card-fail.htm", shadowOf(kaihu.webView.getCurWebView()).getLastLoadedUrl());

        // video statement: the recorder gets the room; an uploaded record leads to the success page of that room
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "http://action:10058?roomid=R7&&UserName=zs&&urltrue=/sjkhV/video-ok.htm?room=&&urlfalse=/sjkhV/video-fail.htm");
        ShadowActivity.IntentForResult record = shadowOf(kaihu).getNextStartedActivityForResult();
        assertEquals(VedioRecordActivity.class.getName(), record.intent.getComponent().getClassName());
        assertEquals("R7", record.intent.getStringExtra("roomID"));
        Intent uploaded = new Intent();
        uploaded.putExtra("UpLoad", "OK");
        uploaded.putExtra("roomNo", "R7");
        shadowOf(kaihu).receiveResult(record.intent, Activity.RESULT_OK, uploaded);
        assertEquals(site + "/sjkhV/video-ok.htm?room=R7", shadowOf(kaihu.webView.getCurWebView()).getLastLoadedUrl());
    }
}
