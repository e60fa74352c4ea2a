/*
 * Polls the chat server for queued messages until the activity finishes. Each pass with a non-null
 * static sessionId posts a getcache request. A 200 reply hands its body to the owner's handler as
 * message 4, and status 10064 sends message 6 instead. sessionId and reconnectCount are static and
 * read again on each pass, so other code can start, stop or change the sequence of polling by
 * setting them.
 */
package com.landavan.android.simple.config.tabs;

import android.app.Activity;
import android.os.Message;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class PollCacheThread extends Thread {
    Activity activity;
    final TztHtTmpChatWindowActivity owner;

    public PollCacheThread(TztHtTmpChatWindowActivity tztHtTmpChatWindowActivity, Activity activity) {
        this.owner = tztHtTmpChatWindowActivity;
        this.activity = activity;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public void run() {
        // isFinishing is checked before each pass and again before each handler message, since the
        // activity may start finishing during a request.
        while (!this.activity.isFinishing()) {
            if (TztHtTmpChatWindowActivity.sessionId != null) {
                try {
                    String serverUrl = this.owner.serverUrl;
                    HttpPost httpRequest = new HttpPost(serverUrl);
                    try {
                        // cache-sequence is reconnectCount + 1, e.g. 1 when reconnectCount is 0;
                        // cache-size is always 0.
                        String xmlString = "<imcc><command><code>getcache</code></command><request><cache-sequence>"
                                + String.valueOf(TztHtTmpChatWindowActivity.reconnectCount + 1)
                                + "</cache-sequence><cache-size>0</cache-size><session-ticket>"
                                + TztHtTmpChatWindowActivity.sessionId
                                + "</session-ticket></request></imcc>";
                        StringEntity xmlEntity = new StringEntity(xmlString, "GBK");
                        xmlEntity.setContentType("text/xml; charset=gbk");
                        httpRequest.setEntity(xmlEntity);
                        HttpClient httpClient = new DefaultHttpClient();
                        try {
                            HttpResponse httpResponse = httpClient.execute(httpRequest);
                            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                                if (!this.activity.isFinishing()) {
                                    String strResult = EntityUtils.toString(httpResponse.getEntity(), "GBK");
                                    Message msg = new Message();
                                    msg.what = 4;
                                    msg.obj = strResult;
                                    this.owner.handler.sendMessage(msg);
                                }
                            } else if (httpResponse.getStatusLine().getStatusCode() == 10064 && !this.activity.isFinishing()) {
                                Message m = new Message();
                                m.what = 6;
                                this.owner.handler.sendMessage(m);
                            }
                        } finally {
                            // Each pass creates its own client and shuts it down here, so no
                            // connection is kept between polls.
                            httpClient.getConnectionManager().shutdown();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The 3-second pause follows every request, including failed ones whose
                    // exception the inner catch absorbed, so errors do not make polling faster.
                    Thread.sleep(3000L);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
    }
}
