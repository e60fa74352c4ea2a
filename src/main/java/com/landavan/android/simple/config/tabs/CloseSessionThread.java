/*
 * Ends a chat session on a background thread by posting a closesession XML request, encoded as
 * GBK, with the given ticket to the owner's serverUrl. Unlike the other request threads, it sends
 * nothing to the owner's handler, so the caller gets no result; errors are only printed.
 */
package com.landavan.android.simple.config.tabs;

import android.app.Activity;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class CloseSessionThread extends Thread {
    Activity activity;
    final TztHtTmpChatWindowActivity owner;
    String sessionTicket;

    public CloseSessionThread(TztHtTmpChatWindowActivity tztHtTmpChatWindowActivity, Activity activity, String sessionTicket) {
        this.owner = tztHtTmpChatWindowActivity;
        this.activity = activity;
        this.sessionTicket = sessionTicket;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public void run() {
        try {
            String serverUrl = this.owner.serverUrl;
            HttpPost httpRequest = new HttpPost(serverUrl);
            try {
                String xmlString = "<?xml version=\"1.0\" encoding=\"gbk\"?><imcc><command><code>closesession</code></command><request><session-ticket>"
                        + this.sessionTicket + "</session-ticket></request></imcc>";
                StringEntity xmlEntity = new StringEntity(xmlString, "GBK");
                xmlEntity.setContentType("text/xml; charset=gbk");
                httpRequest.setEntity(xmlEntity);
                HttpClient httpClient = new DefaultHttpClient();
                try {
                    HttpResponse httpResponse = httpClient.execute(httpRequest);
                    if (httpResponse.getStatusLine().getStatusCode() == 200) {
                        // Clears only this thread's copy of the ticket; the string held by the
                        // caller is unaffected.
                        this.sessionTicket = null;
                    }
                } finally {
                    // Runs in finally, so the client's connections close whether execute returns
                    // or throws.
                    httpClient.getConnectionManager().shutdown();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }
}
