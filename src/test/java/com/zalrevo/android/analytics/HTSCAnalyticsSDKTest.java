package com.zalrevo.android.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.landavan.AppRun;
import com.landavan.android.simple.app.MainActivity;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.DataFile;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.layout.WebPageView;
import com.zalrevo.android.analytics.configs.SDKConfig;
import com.zalrevo.android.analytics.network.entities.GrayEntity;
import com.zalrevo.android.analytics.network.entities.TraceEntity;
import com.zalrevo.android.analytics.tools.CommonUtils;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.httpserver.HttpStubServer;
import stubs.linkserver.LinkServer;

import java.util.List;

/**
 * The analytics SDK that MainApplication starts: its timer fetches the A/B config from the replacement, which
 * switches collection on; a web page's view is reported; when the app goes to the background the launch event and
 * the page are uploaded.
 * The SDK starts once, with the first test's application, so the launch test runs first.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class HTSCAnalyticsSDKTest {

    private static HttpStubServer http;
    private LinkServer link;

    @BeforeClass
    public static void startTheAnalyticsServer() throws Exception {
        // MainApplication reads the address when the application is created, before @Before
        http = new HttpStubServer();
        QuoteUtils.writeSetting("ANALYTICSURL", "http://127.0.0.1:" + http.start(0));
        JsonObject abtest = new JsonObject();
        abtest.addProperty("dynamic_collection", "on");
        abtest.addProperty("quote_style", "B");
        http.analytics.setAbtest("stubapp", abtest);
    }

    @AfterClass
    public static void stopTheAnalyticsServer() {
        QuoteUtils.writeSetting("ANALYTICSURL", null);
        http.stop();
    }

    @Before
    public void startTheLinkServer() throws Exception {
        link = AppRun.startLinkServer();
        // the id an earlier run saved (file 45); the start hands it to the SDK
        DataFile file = new DataFile(45, true);
        file.write("stub-unique-1");
        file.close();
    }

    @After
    public void stopTheLinkServer() {
        link.stop();
    }

    @Test
    public void theConfigSwitchesCollectionOnAndTheLaunchIsUploaded() throws Exception {
        ActivityController<MainActivity> start = Robolectric.buildActivity(MainActivity.class).setup();
        HTSCAnalyticsSDK sdk = HTSCAnalyticsSDK.getInstance();
        // the SDK's timer asks for the config once a minute until it has it; its first tick comes before the start
        // has handed on the saved id, so the config comes with the second
        long end = System.currentTimeMillis() + 80000;
        while (sdk.getGray("quote_style", null) == null && System.currentTimeMillis() < end) {
            AppRun.idle(200);
            Thread.sleep(200);
        }
        assertEquals("B", sdk.getGray("quote_style", null));
        assertTrue(sdk.isCollectionReady());
        JsonObject query = (JsonObject) http.analytics.queries().get(0);
        assertEquals("stubapp", query.get("app").getAsString());
        assertEquals("stub-unique-1", query.get("uniqueid").getAsString());

        // a web page reports its view: a "talkingdata:" link begins it, the next link ends it
        View root = start.get().getWindow().getDecorView();
        LayoutBase shown = AppRun.find(root, LayoutBase.class);
        assertTrue(shown.globals.toViewGroup(shown.hostView).handleAction(shown, 0,
                "http://action:10061/?url=/page/index.htm"));
        AppRun.idle(1000);
        WebView web = ((WebPageView) AppRun.find(root, 10061)).m_vCenterWebView.getCurWebView();
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "talkingdata:{\"functionName\":\"trackPageBegin\",\"arguments\":[\"kh-entrance\"]}");
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://action:10061/?url=/page/next.htm");

        // to the background: the SDK queues the launch event and uploads it with the page
        start.pause().stop();
        end = System.currentTimeMillis() + 20000;
        while (http.analytics.events().isEmpty() && System.currentTimeMillis() < end) {
            AppRun.idle(200);
        }
        JsonObject sent = (JsonObject) http.analytics.events().get(0);
        assertEquals("stubapp", sent.get("app").getAsString());
        assertEquals("stub-unique-1", sent.get("deviceid").getAsString());
        JsonObject launch = sent.getAsJsonObject("session").getAsJsonArray("launch").get(0).getAsJsonObject();
        assertEquals("out", launch.get("event").getAsString());
        assertEquals("f2b", launch.get("source").getAsString());
        assertTrue(sent.toString(), sent.toString().contains("kh-entrance"));
    }

    @Test
    public void theTimerGoesOnWithARepeatedUploadIntervalUnderAMinute() throws Exception {
        HTSCAnalyticsSDK sdk = HTSCAnalyticsSDK.getInstance();
        // the config the SDK holds now asks for an upload every 30 s
        GrayEntity.Etrack etrack = SDKConfig.getInstance().getGrayRAW().getEtrack();
        Long repeated = etrack.getUpRepeatedInteval();
        etrack.setUpRepeatedInteval(30L);
        try {
            // a click in the settings menu (ItemClickListener); the next tick uploads it or writes it to disk
            EventTracker.getInstance().onEvent("click", "xitongshezhi", "系统设置", "hzsz", "行情设置");
            assertTrue(sdk.getTraceQueueMemSize() > 0);
            long end = System.currentTimeMillis() + 70000;
            while (sdk.getTraceQueueMemSize() > 0 && System.currentTimeMillis() < end) {
                Thread.sleep(500);
            }
            assertEquals(0, sdk.getTraceQueueMemSize());
        } finally {
            etrack.setUpRepeatedInteval(repeated);
        }
    }

    @Test
    public void thenAnEventWithOnlyAnIdAndALabelIsQueued() {
        HTSCAnalyticsSDK sdk = HTSCAnalyticsSDK.getInstance();
        sdk.forceCollectionEnabled(true);
        try {
            // the way the "mine" menu reports a click (LoginIndexClickListener)
            EventTracker.getInstance().onEvent(RuntimeEnvironment.getApplication(), "wode", "wodeyewugerenxinxi");
            List queued = sdk.getTraceQueue().peek(sdk.getTraceQueueSize());
            String found = null;
            for (Object item : queued) {
                String json = CommonUtils.toJson(item, TraceEntity.class);
                if (json.contains("wodeyewugerenxinxi")) {
                    found = json;
                }
            }
            assertTrue(String.valueOf(queued.size()), found != null);
            assertTrue(found, found.contains("\"type\":\"CUSTOM\""));
            assertTrue(found, found.contains("\"id\":\"wode\""));
        } finally {
            sdk.forceCollectionEnabled(false);
        }
    }
}
