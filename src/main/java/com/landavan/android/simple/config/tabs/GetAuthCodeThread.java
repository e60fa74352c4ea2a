/*
 * Requests an authorization code on a background thread by posting a fixed getauthcode XML request
 * in GBK to the owner's serverUrl. A 200 reply goes unparsed to the owner's handler as message 1,
 * and a failed connection goes as message 8. Each is sent only while the activity is not
 * finishing. Other statuses and other exceptions end the thread without a message.
 */
package com.landavan.android.simple.config.tabs;

import android.app.Activity;
import android.os.Message;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class GetAuthCodeThread extends Thread {
    Activity activity;
    final TztHtTmpChatWindowActivity owner;

    public GetAuthCodeThread(TztHtTmpChatWindowActivity tztHtTmpChatWindowActivity, Activity activity) {
        this.owner = tztHtTmpChatWindowActivity;
        this.activity = activity;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public void run() {
        try {
            String serverUrl = this.owner.serverUrl;
            HttpPost httpRequest = new HttpPost(serverUrl);
            HttpClient httpClient = new DefaultHttpClient();
            try {
                // The body is constant and uses no field of the owner, so every run sends the same
                // request.
                StringEntity xmlEntity = new StringEntity("<?xml version=\"1.0\" encoding=\"gbk\"?><imcc><command><code>getauthcode</code></command><request sequence=\"23\"><host-im-number>10000</host-im-number></request></imcc>", "GBK");
                xmlEntity.setContentType("text/xml; charset=gbk");
                httpRequest.setEntity(xmlEntity);
                HttpResponse httpResponse = httpClient.execute(httpRequest);
                // isFinishing is checked after the request returns, since the activity may have
                // started closing while it ran.
                if (httpResponse.getStatusLine().getStatusCode() == 200 && !this.activity.isFinishing()) {
                    String strResult = EntityUtils.toString(httpResponse.getEntity(), "GBK");
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = strResult;
                    this.owner.handler.sendMessage(msg);
                }
            } catch (HttpHostConnectException e) {
                e.printStackTrace();
                if (!this.activity.isFinishing()) {
                    Message m = new Message();
                    m.what = 8;
                    this.owner.handler.sendMessage(m);
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            } finally {
                // Closes the client's connections whether the request succeeded or threw.
                httpClient.getConnectionManager().shutdown();
            }
        } catch (Exception e3) {
            // Catches failures from the HttpPost constructor, such as a malformed serverUrl, which
            // the inner try does not cover.
            e3.printStackTrace();
        }
    }
}
