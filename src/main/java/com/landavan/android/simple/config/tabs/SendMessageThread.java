/*
 * Sends the owner's current input text as a chat message on a background thread and reports the
 * result to the owner's handler. The request carries the static sessionId, the owner's sendTime
 * and the text escaped by escapeXmlText. It is posted in GBK with 15-second connect and read
 * timeouts. A 200 reply body goes to the handler as message 3, status 10064 as 6, a protocol error
 * as 7 and a failed connection as 8, each only while the activity is not finishing. Other failures
 * are printed and send nothing.
 */
package com.landavan.android.simple.config.tabs;

import android.app.Activity;
import android.os.Message;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class SendMessageThread extends Thread {
    Activity activity;
    final TztHtTmpChatWindowActivity owner;

    public SendMessageThread(TztHtTmpChatWindowActivity tztHtTmpChatWindowActivity, Activity activity) {
        this.owner = tztHtTmpChatWindowActivity;
        this.activity = activity;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public void run() {
        try {
            String serverUrl = this.owner.serverUrl;
            HttpPost httpRequest = new HttpPost(serverUrl);
            // Starts as null because building the body can fail before the client exists; the
            // finally block checks for that.
            HttpClient httpClient = null;
            try {
                String xmlString = "<?xml version=\"1.0\" encoding=\"gbk\"?><imcc><command><code>sendmessage</code></command><request><session-ticket>"
                        + TztHtTmpChatWindowActivity.sessionId
                        + "</session-ticket><message message-type=\"0\" msg-flag =\"162\" date-time=\""
                        + this.owner.sendTime + "\">";
                // String.valueOf turns a null inputText into "null", so escapeXmlText never
                // receives null here. Text such as a<b is sent as a&lt;b inside the message
                // element.
                String xmlString2 = String.valueOf(String.valueOf(xmlString) + escapeXmlText(String.valueOf(this.owner.inputText))) + "</message></request></imcc>";
                StringEntity xmlEntity = new StringEntity(xmlString2, "GBK");
                xmlEntity.setContentType("text/xml; charset=gbk");
                httpRequest.setEntity(xmlEntity);
                httpClient = new DefaultHttpClient();
                // Both timeouts are in milliseconds: 15000 for connecting and 15000 for waiting on
                // data.
                httpClient.getParams().setParameter("http.connection.timeout", 15000);
                httpClient.getParams().setParameter("http.socket.timeout", 15000);
                HttpResponse httpResponse = httpClient.execute(httpRequest);
                if (httpResponse.getStatusLine().getStatusCode() == 200) {
                    if (!this.activity.isFinishing()) {
                        String strResult = EntityUtils.toString(httpResponse.getEntity(), "GBK");
                        Message msg = new Message();
                        msg.what = 3;
                        msg.obj = strResult;
                        this.owner.handler.sendMessage(msg);
                    }
                } else if (httpResponse.getStatusLine().getStatusCode() == 10064 && !this.activity.isFinishing()) {
                    Message m = new Message();
                    m.what = 6;
                    this.owner.handler.sendMessage(m);
                }
            } catch (ClientProtocolException ce) {
                ce.printStackTrace();
                if (!this.activity.isFinishing()) {
                    Message m2 = new Message();
                    m2.what = 7;
                    this.owner.handler.sendMessage(m2);
                }
            } catch (HttpHostConnectException h) {
                h.printStackTrace();
                if (!this.activity.isFinishing()) {
                    Message m3 = new Message();
                    m3.what = 8;
                    this.owner.handler.sendMessage(m3);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The client exists only if the body was built; without this check a failure that
                // early would throw here.
                if (httpClient != null) {
                    httpClient.getConnectionManager().shutdown();
                }
            }
        } catch (Exception all) {
            all.printStackTrace();
        }
    }

    /**
     * Escapes &, < and > for element text, so "a<b & c" becomes "a&lt;b &amp; c". Quotes pass
     * through unchanged, so use the result in element content only. A null argument throws.
     */
    private static String escapeXmlText(String text) {
        // Sized to the input length as a starting point; the output grows past it when entities
        // are added, e.g. one & becomes five characters.
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&':
                    sb.append("&amp;");
                    break;
                case '<':
                    sb.append("&lt;");
                    break;
                case '>':
                    sb.append("&gt;");
                    break;
                default:
                    sb.append(c);
                    break;
            }
        }
        return sb.toString();
    }
}
