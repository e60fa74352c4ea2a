package com.landavan.android.simple.config.tabs;

import static com.landavan.AppRun.dialogText;
import static com.landavan.AppRun.find;
import static com.landavan.AppRun.idle;
import static com.landavan.AppRun.pages;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.util.Base64;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.landavan.AppRun;
import com.landavan.R;
import com.landavan.android.simple.app.MainActivity;
import com.landavan.android.simple.base.DataFile;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.layout.WebPageView;
import com.landavan.android.simple.web.LocalHttpServer;
import com.evvirio.vchat.api.VideoWitnessQueueTest;
import com.veldara.idcard.activity.BankCardCaptureActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.operator.jcajce.JcaContentVerifierProviderBuilder;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import stubs.httpserver.HttpStubServer;

/**
 * Opening an account on the web (10048): the "mine" login prompt 60007 starts HtWebKaiHuActivity on the local
 * server's account page; the page's actions 80005 (bank card scan), 10058 (video statement) and 10050 (photo)
 * start their screens and their results lead the web page on; its links reach the pages' listeners whole, and its
 * certificate actions 10053 (key and request) and 10052 (request) get a certificate from the account service.
 */
@RunWith(RobolectricTestRunner.class)
public class HtWebKaiHuActivityTest extends AppRun {

    @Test
    public void accountPageOpensAndItsActionsLeadItOn() throws Exception {
        HtWebKaiHuActivity kaihu = openAccountPage();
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

    /**
     * A statement recorded, taken again and submitted through the keys each step shows is put, signed, into its bucket
     * on the server; the page then goes on to its ok page.
     */
    @Test
    public void recordedStatementUploadsAndThePageGoesOn() throws Exception {
        HttpStubServer http = new HttpStubServer();
        String bucket = "127.0.0.1:" + http.start(0) + "/sjkh-video";
        try {
            HtWebKaiHuActivity kaihu = openAccountPage();
            WebView web = kaihu.webView.getCurWebView();
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://action:10058?roomid=R9&&UserName=zs"
                    + "&&ak=sjkh-video-key&&sk=sjkh-video-secret&&bucket=" + bucket + "&&site=sts9&&duration=2"
                    + "&&urltrue=/sjkhV/video-ok.htm?room=&&urlfalse=/sjkhV/video-fail.htm");
            ShadowActivity.IntentForResult record = shadowOf(kaihu).getNextStartedActivityForResult();
            VedioRecordActivity recorder = Robolectric.buildActivity(VedioRecordActivity.class, record.intent).setup().get();
            // the host draws no surface: its holder tells the recorder the surface is there, as the system does
            SurfaceView surface = (SurfaceView) recorder.findViewById(R.id.surfaceview);
            for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
                callback.surfaceCreated(surface.getHolder());
                callback.surfaceChanged(surface.getHolder(), PixelFormat.TRANSLUCENT, 320, 470);
            }
            // before a take only the recording keys show; a take of 2 s ends on its own and shows submit and retake
            assertFalse(recorder.submitVideoButton.isShown() || recorder.recordAgainView.isShown());
            AppRun.shown(recorder.startButton).performClick();
            takeEnds(recorder);
            // the play key over the take reads 播放 (its own picture, not FM's bare one) and plays the take
            assertEquals(R.drawable.rb_vediorecord_play,
                    shadowOf(AppRun.shown(recorder.playVideoView).getDrawable()).getCreatedFromResId());
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(recorder.videoFilePath), new ShadowMediaPlayer.MediaInfo(1000, 0));
            recorder.playVideoView.performClick();
            assertTrue(recorder.mediaPlayer.isPlaying());
            assertFalse(recorder.playVideoView.isShown() || recorder.submitVideoButton.isShown());
            takeEnds(recorder);
            AppRun.shown(recorder.recordAgainView).performClick();
            assertFalse(recorder.submitVideoButton.isShown());
            AppRun.shown(recorder.startButton);
            takeEnds(recorder);
            // the host has no camera: the bytes a recording holds are written where the recorder was pointed
            FileOutputStream out = new FileOutputStream(recorder.videoFilePath);
            out.write("statement".getBytes());
            out.close();
            AppRun.shown(recorder.submitVideoButton).performClick();
            for (int i = 0; i < 100 && !recorder.isFinishing(); i++) {
                idle(100);
            }
            assertEquals("statement", new String(new java.net.URL("http://" + bucket + "/R9A.wmv").openStream().readAllBytes()));
            shadowOf(kaihu).receiveResult(record.intent, shadowOf(recorder).getResultCode(), shadowOf(recorder).getResultIntent());
            assertEquals(LocalHttpServer.getRootPath() + "/sjkhV/video-ok.htm?room=R9",
                    shadowOf(kaihu.webView.getCurWebView()).getLastLoadedUrl());
        } finally {
            http.stop();
        }
    }

    @Test
    public void photoActionHandsThePictureBackToThePage() throws Exception {
        HtWebKaiHuActivity kaihu = openAccountPage();
        WebView web = kaihu.webView.getCurWebView();
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "http://action:10050?url=/sjkhV/photo-ok.htm?val=photo1");
        ShadowActivity.IntentForResult camera = shadowOf(kaihu).getNextStartedActivityForResult();
        assertEquals(MyCameraActivity.class.getName(), camera.intent.getComponent().getClassName());
        // the camera screen writes the picture where it was asked to, then returns
        File photo = new File(camera.intent.getStringExtra("path"), camera.intent.getStringExtra("filename"));
        FileOutputStream out = new FileOutputStream(photo);
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        out.close();
        shadowOf(kaihu).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        // the page goes on to its url, where it takes the picture saved under its name from the local server
        assertEquals(LocalHttpServer.getRootPath() + "/sjkhV/photo-ok.htm?val=photo1",
                shadowOf(kaihu.webView.getCurWebView()).getLastLoadedUrl());
        String saved = DataFile.loadString("photo1");
        assertTrue(saved != null && Base64.decode(saved, Base64.DEFAULT).length > 0);
    }

    @Test
    public void pageLinksReachTheirListenersWhole() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = main.getWindow().getDecorView();
        idle(6000);
        // the account page in the main window (a page's 10048 link): a tel link asks to call
        LayoutBase first = find(root, pages(root).get(0));
        assertTrue(first.globals.toViewGroup(first.hostView).handleAction(first, 0, "http://action:10048"));
        idle(1000);
        WebView page = find(root, WebPageView.class).m_vCenterWebView.getCurWebView();
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://tel:95597");
        assertTrue(dialogText(), dialogText().contains("95597"));
        ShadowDialog.getLatestDialog().dismiss();

        // the account activity: a link with shownavbar=0 hides its header as the page starts, a plain link shows it
        HtWebKaiHuActivity kaihu = openAccountPage(main);
        WebView web = kaihu.webView.getCurWebView();
        WebViewClient client = shadowOf(web).getWebViewClient();
        String link = LocalHttpServer.getRootPath() + "/sjkhV/info.htm?shownavbar=0";
        assertFalse(client.shouldOverrideUrlLoading(web, link));
        client.onPageStarted(web, link, null);
        assertEquals(View.GONE, kaihu.headerView.getVisibility());
        link = LocalHttpServer.getRootPath() + "/sjkhV/info.htm";
        assertFalse(client.shouldOverrideUrlLoading(web, link));
        client.onPageStarted(web, link, null);
        assertEquals(View.VISIBLE, kaihu.headerView.getVisibility());
    }

    @Test
    public void certificateLinksRequestImportAndSignWithTheIssuedCertificate() throws Exception {
        HtWebKaiHuActivity kaihu = openAccountPage();
        WebView web = kaihu.webView.getCurWebView();
        WebViewClient client = shadowOf(web).getWebViewClient();
        // no key without a password
        client.shouldOverrideUrlLoading(web, "http://action:10053?password=&&funcID=next()");
        idle(300);
        assertEquals("\u751f\u6210\u8bc1\u4e66\u8bf7\u6c42\u5931\u8d25", ShadowToast.getTextOfLatestToast());
        // a key and its request under the password, then the page goes on
        client.shouldOverrideUrlLoading(web, "http://action:10053?password=pw2468&&funcID=javascript:next()");
        assertEquals("javascript:next()", shadowOf(kaihu.webView.getCurWebView()).getLastLoadedUrl());
        // the request for the customer: the account service issues the certificate, the app imports it
        client.shouldOverrideUrlLoading(web, "http://action:10052?mobileno=13800000000&&name=\u5f20\u4e09"
                + "&&id=110101199001011234&&successfunc=done()&&errorfunc=failed('%25s')");
        for (int t = 0; t < 100 && !"javascript:done()".equals(
                shadowOf(kaihu.webView.getCurWebView()).getLastLoadedUrl()); t++) {
            idle(100);
        }
        assertEquals("\u5bfc\u5165\u8bc1\u4e66\u6210\u529f", ShadowToast.getTextOfLatestToast());

        // a later signature through the local server checks against the certificate the service's CA issued
        String reply = VideoWitnessQueueTest.post("/reqsignature?tztcerttype=1", "original=hello");
        byte[] signature = Base64.decode(new JSONObject(reply).getString("ORIGINAL"), Base64.DEFAULT);
        CMSSignedData signed = new CMSSignedData(new CMSProcessableByteArray("hello".getBytes("UTF-8")), signature);
        SignerInformation signer = signed.getSignerInfos().getSigners().iterator().next();
        X509CertificateHolder cert = (X509CertificateHolder) signed.getCertificates().getMatches(signer.getSID())
                .iterator().next();
        assertTrue(cert.getSubject().toString(), cert.getSubject().toString().contains("CN=\u5f20\u4e09"));
        assertTrue(cert.isSignatureValid(new JcaContentVerifierProviderBuilder().build(server.caCertificate())));
        assertTrue(signer.verify(new JcaSimpleSignerInfoVerifierBuilder().build(cert)));
    }

    /** Waits for the recorder's take to end: the recording keys give way to submit and retake. */
    private static void takeEnds(VedioRecordActivity recorder) throws Exception {
        for (int i = 0; i < 200 && !recorder.submitVideoButton.isShown(); i++) {
            idle(100);
        }
        AppRun.shown(recorder.submitVideoButton);
        assertFalse(recorder.startButton.isShown());
    }

    private static HtWebKaiHuActivity openAccountPage() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(6000);
        return openAccountPage(activity);
    }

    /** The "mine" login prompt 60007 starts the account page. */
    private static HtWebKaiHuActivity openAccountPage(MainActivity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        find(root, pages(root).get(0)).setItemChecked(60007, false);
        idle(1500);
        View prompt = find(root, 60007);
        assertNotNull(pages(root).toString(), prompt);
        prompt.findViewById(R.id.button1).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(HtWebKaiHuActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(HtWebKaiHuActivity.class, open).setup().get();
    }
}
