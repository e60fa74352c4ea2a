/*
 * Starts the analytics server on a port of its own and gives it an abtest entry for one app. It
 * then drives the server through the SDK's own OkHttpHelper in two steps. First comes a
 * plain-encoded config query, whose JSON answer is parsed back into GrayEntity. Then comes a
 * deflate-encoded track upload, which the server must record as exactly one event.
 */
package stubs.httpserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.zalrevo.android.analytics.network.OkHttpHelper;
import com.zalrevo.android.analytics.network.entities.GrayEntity;
import com.zalrevo.android.analytics.network.entities.GrayQueryEntity;
import com.zalrevo.android.analytics.tools.GsonHelper;

import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The analytics replacement answers the SDK's config query (plain) and keeps its deflated track uploads. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsServiceTest {

    private HttpStubServer server;
    private String base;

    @Before
    public void open() throws Exception {
        server = new HttpStubServer();
        // start(0) returns the port the server listens on, and every request below goes to this
        // base.
        base = "http://127.0.0.1:" + server.start(0);
    }

    @After
    public void close() {
        server.stop();
    }

    @Test
    public void configAndTrack() throws Exception {
        JsonObject abtest = new JsonObject();
        abtest.addProperty("quote_style", "B");
        server.analytics.setAbtest("stubapp", abtest);

        GrayQueryEntity query = new GrayQueryEntity();
        query.setApp("stubapp");
        // Gson is built through the SDK's GsonHelper, so both the query and the answer go through
        // its field mapping.
        Gson gson = GsonHelper.initGson(new GsonBuilder()).create();
        OkHttpHelper helper = new OkHttpHelper();
        Response response = helper.post2(base + "/abtest/config", OkHttpHelper.JSONMediaType, gson.toJson(query), "plain");
        GrayEntity gray = gson.fromJson(response.body().string(), GrayEntity.class);
        assertEquals("B", gray.getAbtest().get("quote_style"));
        // Besides the abtest value set above, the answer carries a 32-character md5 and an upload
        // cooldown of 30 that the test never set.
        assertEquals(32, gray.getAbtestMd5().length());
        assertEquals(Long.valueOf(30), gray.getEtrack().getUpCooldown());

        response = helper.post2(base + "/abtest/etrack", OkHttpHelper.JSONMediaType, "{\"events\":[{\"name\":\"click_buy\"}]}", "deflate");
        assertTrue(response.isSuccessful());
        // The body is closed so the connection is released before the server's event list is
        // checked.
        response.body().close();
        assertEquals(1, server.analytics.events().size());
        assertTrue(server.analytics.events().get(0).toString().contains("click_buy"));
    }
}
