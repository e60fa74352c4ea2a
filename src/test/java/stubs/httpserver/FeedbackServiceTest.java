/*
 * Points FeedbackReporter at the server and sends one text with one image. It checks what the
 * server stored and that the image can be fetched back, then answers the feedback on the server's
 * side. Finally it lists the device's feedback through the reporter to see the text, picture id
 * and reply together. Both reporter calls are asynchronous, so each is paired with an Answer whose
 * latch the test awaits. Setup fills the static AppController and QuoteUtils fields the report
 * draws on, and close() empties them again.
 */
package stubs.httpserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.ajax.core.SocketLink;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.util.FeedbackReporter;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The feedback replacement stores what FeedbackReporter sends (images, then the text) and lists it back with replies. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackServiceTest {

    private HttpStubServer server;
    private String base;
    private SocketLink link;

    @Before
    public void open() throws Exception {
        server = new HttpStubServer();
        base = "http://127.0.0.1:" + server.start(0);
        QuoteUtils.writeSetting("tztFeedbackUrl", base + "/zl-feedback/v1/");
        AppController.currentActivity = Robolectric.buildActivity(Activity.class).create().get();
        AppController.uniqueId = "dev-1";
        // Both the field and the saved id are set to dev-1, and the stored feedback is expected to
        // carry it as its unique id.
        AppController.saveUniqueId("dev-1");
        // the report names the quote link's host; no link server runs here
        link = new SocketLink(AppController.currentActivity, "127.0.0.1:1", 1, 0);
        QuoteUtils.priceCache = link;
        QuoteUtils.indexCache = link;
    }

    @After
    public void close() {
        // The link is shut down with the activity it was made with, so this happens before
        // currentActivity is cleared.
        link.shutdown(AppController.currentActivity);
        QuoteUtils.priceCache = null;
        QuoteUtils.indexCache = null;
        QuoteUtils.writeSetting("tztFeedbackUrl", null);
        AppController.currentActivity = null;
        server.stop();
    }

    /**
     * Collects one asynchronous reply. The latch falls on success and on failure alike, so an
     * await ends either way, but body stays null after a failure.
     */
    private static class Answer implements Callback {
        final CountDownLatch done = new CountDownLatch(1);
        String body;

        public void onFailure(Request request, IOException e) {
            done.countDown();
        }

        public void onResponse(Response response) throws IOException {
            body = response.body().string();
            done.countDown();
        }
    }

    @Test
    public void feedbackWithImageAndReply() throws Exception {
        Map param = new HashMap();
        param.put("text", "行情刷新慢");
        JSONArray images = new JSONArray();
        images.put("iVBORw0KGgo=");
        Answer sent = new Answer();
        FeedbackReporter.uploadImages("301", param, images, sent);
        assertTrue(sent.done.await(10, TimeUnit.SECONDS));
        assertTrue(sent.body, new JSONObject(sent.body).getBoolean("succeed"));

        FeedbackService.Feedback stored = (FeedbackService.Feedback) server.feedback.feedbacks().get(0);
        assertEquals("dev-1", stored.uniqueId);
        InputStream in = new URL(base + "/feedback/v1/storage/image/img1").openStream();
        // The image stored under id img1 must come back 8 bytes long.
        assertEquals(8, HttpStubServer.readAll(in).length);
        // Marks the stored feedback as answered on the server's side; the list fetched below
        // should show it as done with this content.
        server.feedback.respond(stored.id, "已处理", null);

        Map common = new HashMap();
        common.put("unique_id", "dev-1");
        Answer list = new Answer();
        FeedbackReporter.viewText(common, list);
        assertTrue(list.done.await(10, TimeUnit.SECONDS));
        JSONObject item = new JSONObject(list.body).getJSONArray("msg").getJSONObject(0);
        assertEquals("行情刷新慢", item.getJSONObject("feedback").getJSONObject("param").getString("text"));
        // picture arrives as a string holding a JSON array, so it is parsed a second time to read
        // the first image id.
        assertEquals("img1", new JSONArray(item.getJSONObject("feedback").getJSONObject("param").getString("picture")).getString(0));
        assertEquals("done", item.getString("respond_state"));
        assertEquals("已处理", item.getJSONArray("respond").getJSONObject(0).getString("content"));
    }
}
