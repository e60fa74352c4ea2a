package stubs.linkserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import app.ajax.core.HttpRequest;
import app.ajax.core.ResponseData;
import app.ajax.core.ResponseListener;
import app.ajax.core.SocketLink;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The replacement link server answers the app's own SocketLink: login, a quote, an order and its query, an expired session. */
@RunWith(RobolectricTestRunner.class)
public class LinkServerTest {

    private LinkServer server;
    private SocketLink link;

    @Before
    public void open() throws Exception {
        server = new LinkServer();
        int port = server.start(0);
        link = new SocketLink(RuntimeEnvironment.getApplication(), "127.0.0.1:" + port, 7778, 0);
    }

    @After
    public void close() {
        if (link != null) {
            link.shutdown(RuntimeEnvironment.getApplication());
        }
        if (server != null) {
            server.stop();
        }
    }

    private ResponseData call(int action, String... params) throws Exception {
        final CountDownLatch done = new CountDownLatch(1);
        final ResponseData[] answer = new ResponseData[1];
        HttpRequest request = new HttpRequest(link, action, new ResponseListener() {
            public void OnAns(Object req, ResponseData sent, ResponseData ans) {
                answer[0] = ans;
                done.countDown();
            }

            public void OnError(Object req, ResponseData sent, String message) {
                done.countDown();
            }
        });
        for (int i = 0; i < params.length; i += 2) {
            request.setParam(params[i], params[i + 1]);
        }
        request.sync = true;
        request.send();
        assertTrue(done.await(15, TimeUnit.SECONDS));
        assertNotNull(answer[0]);
        return answer[0];
    }

    @Test
    public void loginQuoteOrderQueryAndExpiry() throws Exception {
        assertTrue(call(100, "account", "10000001", "password", "000000").getInt("ErrorNo") < 0);
        ResponseData login = call(100, "account", "10000001", "password", "111111", "ComPassword", "123456", "MobileCode", "13900000000");
        String token = login.getString("Token");
        assertTrue(token.length() > 0);
        assertEquals("张三", login.getString("username"));

        ResponseData quote = call(43, "StockCode", "600000", "NewMarketNo", "4353");
        String[] bin = quote.getString("BinData").split("\\|");
        assertEquals("浦发银行", bin[1]);
        byte[] raw = Base64.decode(bin[2], 0);
        assertEquals("600000", new String(raw, 1, 6));
        assertEquals(10380, littleEndian(raw, 7 + 4 * 4));

        ResponseData order = call(110, "Token", token, "WTAccountType", "SHACCOUNT", "WTAccount", "A100000001",
                "StockCode", "600000", "Price", "10.00", "Volume", "200", "Direction", "B");
        String contact = order.getString("ContactID");
        assertEquals(0, order.getInt("ErrorNo"));
        ResponseData open = call(152, "Token", token, "StartPos", "1", "MaxCount", "20");
        assertTrue(open.getString("Grid").contains("|" + contact + "|"));
        assertEquals(0, call(111, "Token", token, "ContactID", contact).getInt("ErrorNo"));
        assertTrue(!call(152, "Token", token).getString("Grid").contains("|" + contact + "|"));

        server.setSessionTimeout(0);
        Thread.sleep(5);
        assertEquals(-204007, call(117, "Token", token).getInt("ErrorNo"));
    }

    private static int littleEndian(byte[] data, int offset) {
        int n = 0;
        for (int i = 0; i < 4; i++) {
            n |= (data[offset + i] & 0xFF) << (8 * i);
        }
        return n;
    }
}
