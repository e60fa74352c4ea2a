/*
 * Drives one chat session from start to end against the server. Each palmhall thread is run
 * directly on the test thread, and its result reaches the test as a handler message that next()
 * picks up. The server's own record of the session confirms what arrived. The auth code feeds the
 * session request, and the ticket it returns keys every later step: message, reply fetch, manager
 * state, file upload and close. Setup points the app's settings and ApplicationGlobal at the
 * server, and close() clears them again because both outlive a single test.
 */
package stubs.httpserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.rtdl.palmhall.thread.MyThread_closeSession;
import com.landavan.rtdl.palmhall.thread.MyThread_getAuthCode;
import com.landavan.rtdl.palmhall.thread.MyThread_getCache;
import com.landavan.rtdl.palmhall.thread.MyThread_getstate;
import com.landavan.rtdl.palmhall.thread.MyThread_sendMsg;
import com.landavan.rtdl.palmhall.thread.MyThread_sendPic;
import com.landavan.rtdl.palmhall.util.ApplicationGlobal;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The chat replacement answers the app's own chat threads: auth code, session, message, reply, state, upload, close. */
@RunWith(RobolectricTestRunner.class)
public class ChatServiceTest {

    private HttpStubServer server;
    private String base;
    /**
     * Filled by the handler on the main looper as "what:obj" strings and drained by next(), oldest
     * first.
     */
    private final List messages = new ArrayList();
    private Handler handler;

    @Before
    public void open() throws Exception {
        server = new HttpStubServer();
        base = "http://127.0.0.1:" + server.start(0);
        // saved settings come before the ini: ApplicationGlobal and MyThread_sendPic read their URLs from them
        QuoteUtils.writeSetting("tztImccUrl", base + "/httpif");
        QuoteUtils.writeSetting("tztImccStateUrl", base + "/manager/manager_checkNo.action?managerNo=");
        QuoteUtils.writeSetting("tztImccUploadUrl", base + "/fileSystem/fileSystem/upload!uploadFileByStream.action");
        ApplicationGlobal.sendMessageUrl = base + "/httpif";
        ApplicationGlobal.getStateUrl = base + "/manager/manager_checkNo.action?managerNo=";
        handler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                messages.add(msg.what + ":" + msg.obj);
            }
        };
        ApplicationGlobal.parentHandler = handler;
    }

    @After
    public void close() {
        QuoteUtils.writeSetting("tztImccUrl", null);
        QuoteUtils.writeSetting("tztImccStateUrl", null);
        QuoteUtils.writeSetting("tztImccUploadUrl", null);
        ApplicationGlobal.parentHandler = null;
        server.stop();
    }

    /**
     * Runs the main looper until a message arrives, sleeping 50 ms between empty rounds. It waits
     * about 5 s at most and then returns an empty string, so the caller's assertion fails instead
     * of hanging.
     */
    private String next() throws InterruptedException {
        for (int i = 0; i < 100 && messages.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            if (messages.isEmpty()) {
                Thread.sleep(50);
            }
        }
        return messages.isEmpty() ? "" : (String) messages.remove(0);
    }

    /**
     * Returns the text between the first opening tag and the closing tag, adding 2 for the angle
     * brackets. For tag "session-ticket" in "<session-ticket>T</session-ticket>", the start is 0 +
     * 14 + 2 = 16 and the result is "T".
     */
    private static String between(String text, String tag) {
        return text.substring(text.indexOf("<" + tag + ">") + tag.length() + 2, text.indexOf("</" + tag + ">"));
    }

    @Test
    public void chatSession() throws Exception {
        new MyThread_getAuthCode(handler).run();
        String auth = between(next(), "authorization-code");

        // createsession in the form the chat threads build it (theirs also read the login state)
        String ticket = between(post("<?xml version=\"1.0\" encoding=\"gbk\"?><imcc><command><code>createsession</code></command>"
                + "<request><authorization-code>" + auth + "</authorization-code><im-type>254</im-type><host-im-number>10000"
                + "</host-im-number><cust-im-number>guest_1</cust-im-number ><msg-flag>2</msg-flag><properties>"
                + "<property key=\"manager\" value=\"8001\"/></properties></request></imcc>"), "session-ticket");
        // The manager property sent in the request is kept on the session that the ticket names.
        assertEquals("8001", server.chat.session(ticket).properties.get("manager"));

        new MyThread_sendMsg(handler, ticket, "2026-12-17 10:00:00", "你好<经理>").run();
        assertTrue(next().startsWith("32:"));
        ChatService.Event sent = (ChatService.Event) server.chat.session(ticket).received.get(0);
        // The server hands back the message text exactly, angle brackets included.
        assertEquals("你好<经理>", sent.text);

        server.chat.reply(ticket, "您好，请讲");
        // Fetching from sequence 0 returns the reply as sequence 1; fetching from 1 afterwards
        // finds nothing newer.
        new MyThread_getCache(null, ticket, 0, handler).run();
        String cache = next();
        assertTrue(cache, cache.contains("sequence=\"1\" command=\"sendmessage\"") && cache.contains("您好，请讲"));
        new MyThread_getCache(null, ticket, 1, handler).run();
        assertTrue(next().contains("<response></response>"));

        server.chat.setManagerStatus("8001", "1");
        new MyThread_getstate("8001").run();
        assertEquals("39:在线", next());

        File file = File.createTempFile("chat", ".txt");
        file.deleteOnExit();
        FileOutputStream out = new FileOutputStream(file);
        out.write("文件内容".getBytes("UTF-8"));
        out.close();
        new MyThread_sendPic(RuntimeEnvironment.getApplication(), ticket, "2026-12-17 10:01:00", "", file.getPath(), handler, false).run();
        // The upload is awaited by polling for a second received event, for up to about 5 s.
        for (int i = 0; i < 100 && server.chat.session(ticket).received.size() < 2; i++) {
            Thread.sleep(50);
        }
        String text = ((ChatService.Event) server.chat.session(ticket).received.get(1)).text;
        // The file's address sits between "{$FILE|" (7 characters, hence the + 7) and "$}".
        // Fetching that address must give back the bytes written above.
        String url = text.substring(text.indexOf("{$FILE|") + 7, text.indexOf("$}"));
        InputStream in = new URL(url).openStream();
        assertEquals("文件内容", new String(HttpStubServer.readAll(in), "UTF-8"));
        assertTrue(next().startsWith("32:"));

        new MyThread_closeSession(ticket).run();
        assertTrue(server.chat.session(ticket).closedByCustomer);
        // Once the customer has closed the session, a cache fetch yields a message with what 25
        // and a null obj.
        new MyThread_getCache(null, ticket, 1, handler).run();
        assertEquals("25:null", next());
    }

    /**
     * Setting doOutput makes this a POST. The body is encoded and the answer decoded as GBK, the
     * encoding the XML header declares.
     */
    private String post(String xml) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(base + "/httpif").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(xml.getBytes("GBK"));
        return new String(HttpStubServer.readAll(c.getInputStream()), "GBK");
    }
}
