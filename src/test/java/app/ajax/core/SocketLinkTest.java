/*
 * Plays the server for a SocketLink on loopback. A peer thread reads one frame, passes its body
 * through tztEncrypt.b, inflates it when an original length is given, parses the request, and
 * answers with a frame carrying the same request number. The test sends action 3010 with a large
 * GRID through a sync HttpRequest and waits on a latch that either listener callback releases.
 * readNumber reads the frame's numbers least significant byte first, and writeFrame builds the
 * reply in the layout the peer reads.
 */
package app.ajax.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.tztEncrypt;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.Inflater;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A request goes out as a 2013 frame and its reply comes back to the request's listener. */
@RunWith(RobolectricTestRunner.class)
public class SocketLinkTest {

    private ServerSocket server;
    private SocketLink link;

    @After
    public void close() throws Exception {
        if (link != null) {
            link.shutdown(RuntimeEnvironment.getApplication());
        }
        if (server != null) {
            server.close();
        }
    }

    @Test
    public void aRequestIsAnsweredByItsRequestNumber() throws Exception {
        // Port 0 takes a free port bound to loopback only, so the link's address uses
        // getLocalPort.
        server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        final ResponseData[] seen = new ResponseData[1];
        final int[] seenAction = new int[1];
        Thread peer = new Thread() {
            public void run() {
                try {
                    Socket s = server.accept();
                    DataInputStream in = new DataInputStream(s.getInputStream());
                    byte[] head = new byte[6];
                    in.readFully(head);
                    // The head is a 2-byte value followed by the 4-byte length of the rest of the
                    // frame.
                    byte[] rest = new byte[readNumber(head, 2, 4)];
                    in.readFully(rest);
                    seenAction[0] = readNumber(rest, 0, 2);
                    // Offset 4 skips the 2-byte action and the next 2-byte field; each string is a
                    // 2-byte length and its bytes, and the second one is skipped.
                    int pos = 4;
                    int n = readNumber(rest, pos, 2);
                    String reqNo = new String(rest, pos + 2, n);
                    pos += 2 + n;
                    pos += 2 + readNumber(rest, pos, 2);
                    // A non-zero origLen marks a deflated body and gives its inflated size, so raw
                    // is allocated exactly.
                    int origLen = readNumber(rest, pos, 4);
                    pos += 4;
                    byte[] body = tztEncrypt.b(java.util.Arrays.copyOfRange(rest, pos, rest.length));
                    if (origLen > 0) {
                        Inflater inflater = new Inflater();
                        inflater.setInput(body);
                        byte[] raw = new byte[origLen];
                        inflater.inflate(raw);
                        body = raw;
                    }
                    ResponseData request = new ResponseData();
                    request.parse(body);
                    seen[0] = request;

                    ResponseData reply = new ResponseData();
                    reply.put("Action", request.getString("Action"));
                    reply.put("ErrorNo", "2");
                    reply.put("Grid", "600600|A|\r\n000001|B|\r\n");
                    writeFrame(s.getOutputStream(), seenAction[0], reqNo, reply.toBytes());
                    // Blocking for one more byte or the end of the stream keeps the socket open
                    // until the link has read the reply.
                    s.getInputStream().read();
                    s.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        peer.start();

        link = new SocketLink(RuntimeEnvironment.getApplication(), "127.0.0.1:" + server.getLocalPort(), 7778, 0);
        final CountDownLatch done = new CountDownLatch(1);
        final ResponseData[] answer = new ResponseData[1];
        HttpRequest request = new HttpRequest(link, 3010, new ResponseListener() {
            public void OnAns(Object req, ResponseData params, ResponseData ans) {
                answer[0] = ans;
                done.countDown();
            }

            public void OnError(Object req, ResponseData params, String message) {
                // An error also releases the latch, so the test fails on the null answer rather
                // than waiting out the timeout.
                done.countDown();
            }
        });
        StringBuilder big = new StringBuilder();
        // Each line is 24 or 25 bytes, 2490 in all, and the peer accepts the body compressed or
        // not.
        for (int i = 0; i < 100; i++) {
            big.append("/web/page").append(i).append(".htm.d=12345\r\n");
        }
        request.putParam("GRID", big.toString().getBytes());
        request.setParam("MobileCode", "13900000000");
        request.sync = true;
        request.send();

        assertTrue(done.await(15, TimeUnit.SECONDS));
        assertNotNull(answer[0]);
        assertEquals(3010, seenAction[0]);
        assertEquals(3010, seen[0].getInt("Action"));
        // Keys were sent as MobileCode and GRID and are read back in another case.
        assertEquals("13900000000", seen[0].getString("mobilecode"));
        assertEquals(big.toString(), seen[0].getString("Grid"));
        assertEquals(2, answer[0].getInt("ErrorNo"));
        assertEquals("600600|A|\r\n000001|B|\r\n", answer[0].getString("GRID"));
    }

    static int readNumber(byte[] data, int offset, int count) {
        int n = 0;
        for (int i = 0; i < count; i++) {
            // The & 0xFF stops sign extension; with count 2 the bytes 0xC2 0x0B give 0x0BC2, which
            // is 3010.
            n |= (data[offset + i] & 0xFF) << (8 * i);
        }
        return n;
    }

    static void writeFrame(OutputStream out, int action, String reqNo, byte[] body) throws Exception {
        // origLen 0 below marks this body as not compressed, the rule the peer applies when
        // reading.
        byte[] payload = tztEncrypt.a(body);
        PacketWriter w = new PacketWriter();
        PacketWriter.writeNumber(w, action, 2);
        PacketWriter.writeNumber(w, 2, 2);
        PacketWriter.writeString(w, reqNo);
        PacketWriter.writeString(w, "");
        PacketWriter.writeNumber(w, 0, 4);
        PacketWriter.writeBytes(w, payload);
        byte[] rest = w.toByteArray();
        // The head is built after rest because its 4-byte field must equal rest.length.
        PacketWriter head = new PacketWriter();
        PacketWriter.writeNumber(head, 2013, 2);
        PacketWriter.writeNumber(head, rest.length, 4);
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        frame.write(head.toByteArray());
        frame.write(rest);
        out.write(frame.toByteArray());
        out.flush();
    }
}
