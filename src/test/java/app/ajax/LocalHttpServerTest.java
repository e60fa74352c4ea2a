/*
 * Boots the whole app under Robolectric against a LinkServer on a free port, then calls the app's
 * local HTTP server and checks its replies. startTheApp waits for the layout of type 1010, so
 * start-up requests are done before any route is tried. Link replies arrive on the main looper, so
 * get sends each request from another thread while the test thread idles the looper. request
 * builds the URL and reads the body, and find walks the view tree by layout type.
 */
package app.ajax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.landavan.AppRun;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.MainActivity;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.layout.WebPageView;
import com.landavan.android.simple.web.LocalHttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;

import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.RSAPublicKey;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import stubs.linkserver.LinkServer;

/**
 * The in-app web server: started with the app, its routes answered over HTTP on 127.0.0.1, and the web pages'
 * native actions.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalHttpServerTest {

    private LinkServer server;
    private MainActivity activity;

    @Before
    public void startTheApp() throws Exception {
        server = new LinkServer();
        // start(0) lets the stub take any free port, and what it returns is where the app's links
        // are pointed.
        AppRun.pointLinksAt(server.start(0));
        AppRun.forgetTheIntro();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the intro page 1010 follows the welcome page once the start-up requests are answered
        for (int t = 0; t < 100 && find(activity.getWindow().getDecorView(), 1010) == null; t++) {
            AppRun.idle(100);
        }
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void reqxmlForwardsAQuoteToTheLink() throws Exception {
        // The reply comes back as JSON with its keys in capitals, such as ACTION and STOCKCODE.
        JSONObject json = new JSONObject(get("/reqxml?action=43&StockCode=600000&NewMarketNo=4353"));
        assertEquals("43", json.getString("ACTION"));
        assertEquals("600000", json.getString("STOCKCODE"));
        assertTrue(json.toString(), json.getString("BINDATA").contains("\u6d66\u53d1\u94f6\u884c"));
    }

    @Test
    public void savedMapIsReadBack() throws Exception {
        JSONObject saved = new JSONObject(get("/reqsavemap?stockname=abc&market=4353"));
        assertEquals(0, saved.getInt("ERRORNO"));
        // Empty values ask for what was saved: both saved keys come back, and a key never saved
        // reads as an empty string.
        JSONObject read = new JSONObject(get("/reqreadmap?stockname=&market=&other="));
        assertEquals("abc", read.getString("STOCKNAME"));
        assertEquals("4353", read.getString("MARKET"));
        assertEquals("", read.getString("OTHER"));
    }

    @Test
    public void valueWithAParenthesisBeforeAPlaceholderIsKeptOnce() throws Exception {
        get("/reqsavemap?stockname=a)($zz)b");
        // The value mixes a lone closing parenthesis with a $-name in parentheses and must come
        // back exactly as saved.
        assertEquals("a)($zz)b", new JSONObject(get("/reqreadmap?stockname=")).getString("STOCKNAME"));
    }

    @Test
    public void staticFileIsFetchedOverTheLinkAndServed() throws Exception {
        String page = get("/page/index.htm");
        assertTrue(page, page.contains("\u8d44\u8baf\u9996\u9875"));
        // now kept in the files directory and served from there
        assertTrue(new File(AppController.getInstance().chartPanel.getRootDir(), "page/index.htm.d").exists());
        assertTrue(get("/page/index.htm").contains("\u8d44\u8baf\u9996\u9875"));
    }

    @Test
    public void pageNamedInCapitalsIsFetchedByItsLowerCaseName() throws Exception {
        String page = get("/sjkhV/entrance-open-account.htm");
        assertTrue(page, page.contains("\u624b\u673a\u5f00\u6237"));
    }

    @Test
    public void requestByTheNameLocalhostIsAnsweredHere() throws Exception {
        // not proxied on to the same server again and again
        JSONObject saved = new JSONObject(get("http://localhost:" + LocalHttpServer.port2
                + "/reqsavemap?stockname=abc&market=4353"));
        assertEquals(0, saved.getInt("ERRORNO"));
    }

    @Test
    public void directoryListingShowsFileSizesInHundredths() throws Exception {
        File dir = new File(AppController.getInstance().chartPanel.getRootDir(), "listed");
        dir.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(dir, "a.txt"));
        // 1100 bytes over 1024 is about 1.074, which the listing shows with two decimals as 1.07
        // KB.
        out.write(new byte[1100]);
        out.close();
        String page = get("/listed/");
        assertTrue(page, page.contains("(1.07 KB)"));
    }

    @Test
    public void actionOpensTheWebPage() throws Exception {
        LayoutBase page = find(activity.getWindow().getDecorView(), 1010);
        // handleAction is called directly with an action URL; the 10061 in it matches the layout
        // type find looks up afterwards, and the page path travels in its url parameter.
        assertTrue(page.globals.toViewGroup(page.hostView).handleAction(page, 0,
                "http://action:10061/?fullscreen=1&&url=/page/index.htm"));
        AppRun.idle(1000);
        WebPageView web = (WebPageView) find(activity.getWindow().getDecorView(), 10061);
        // the page's address is loaded from the local server
        assertEquals(LocalHttpServer.getRootPath() + "/page/index.htm",
                shadowOf(web.m_vCenterWebView.getCurWebView()).getLastLoadedUrl());
    }

    @Test
    public void certificateRequestOfTheWebPageSignsWithSha256AndA2048BitKey() throws Exception {
        LayoutBase page = find(activity.getWindow().getDecorView(), 1010);
        page.globals.toViewGroup(page.hostView).handleAction(page, 0, "http://action:10061/?fullscreen=1&&url=/page/index.htm");
        AppRun.idle(1000);
        WebPageView web = (WebPageView) find(activity.getWindow().getDecorView(), 10061);
        WebView view = web.m_vCenterWebView.getCurWebView();
        // Handing the action URL to the web view client lets the page run action 10053, after
        // which the p10Request field, read by reflection, must hold a Base64 PKCS#10 request.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://action:10053?password=pw2468&&funcID=next()");
        PKCS10CertificationRequest p10 = new PKCS10CertificationRequest(
                Base64.decode((String) ReflectionHelpers.getField(web, "p10Request"), Base64.DEFAULT));
        assertEquals(PKCSObjectIdentifiers.sha256WithRSAEncryption, p10.getSignatureAlgorithm().getAlgorithm());
        // The key size is the bit length of the RSA modulus: 2048.
        assertEquals(2048, RSAPublicKey.getInstance(p10.getSubjectPublicKeyInfo().parsePublicKey()).getModulus().bitLength());
    }

    /** Requests on another thread while the main looper runs, as the link's replies are delivered there. */
    public static String get(final String path) throws Exception {
        // One-element arrays carry the result and any error out of the thread, since the anonymous
        // class cannot assign the caller's locals.
        final String[] result = new String[1];
        final Throwable[] error = new Throwable[1];
        Thread t = new Thread() {
            public void run() {
                try {
                    result[0] = request(path);
                } catch (Throwable e) {
                    error[0] = e;
                }
            }
        };
        t.start();
        // At most 300 rounds of 100 ms, about 30 seconds; if the thread is still running then,
        // result[0] can still be null and null is returned.
        for (int i = 0; i < 300 && t.isAlive(); i++) {
            AppRun.idle(100);
        }
        if (error[0] != null) {
            // The throwable is kept as the cause, so Errors thrown on the thread also surface
            // here.
            throw new Exception(error[0]);
        }
        return result[0];
    }

    private static String request(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(path.startsWith("http:") ? path
                : "http://127.0.0.1:" + LocalHttpServer.port2 + path).openConnection();
        c.setReadTimeout(30000);
        // Replies of 400 and above are read from the error stream, so their body is returned as
        // text instead of getInputStream throwing.
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        if ("gzip".equals(c.getContentEncoding())) {
            in = new GZIPInputStream(in);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        in.close();
        // Decoding only after all bytes are in keeps multi-byte UTF-8 characters whole across
        // reads.
        return out.toString("UTF-8");
    }

    private static LayoutBase find(View view, int type) {
        // Depth-first: a view is checked before its children, and the first match in child order
        // wins.
        if (view instanceof LayoutBase && ((LayoutBase) view).getCurrentType() == type) {
            return (LayoutBase) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                LayoutBase found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
