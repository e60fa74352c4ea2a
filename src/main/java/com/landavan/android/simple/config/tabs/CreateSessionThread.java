/*
 * Opens a chat session on a background thread. It picks a customer id, posts a createsession XML
 * request in GBK carrying the owner's sessionKey and appId, and passes the raw reply to the
 * owner's handler as message 2. A failed connection is reported as message 8. Other errors and
 * non-200 replies send nothing. The thread also sets the static currentKfId, which other code
 * reads.
 */
package com.landavan.android.simple.config.tabs;

import android.app.Activity;
import android.os.Message;

import com.landavan.android.simple.app.AppController;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class CreateSessionThread extends Thread {
    Activity activity;
    final TztHtTmpChatWindowActivity owner;

    public CreateSessionThread(TztHtTmpChatWindowActivity tztHtTmpChatWindowActivity, Activity activity) {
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
                // A guest id is "guest_" plus a random number from 0 to 999999 plus the result of
                // getMacAddress4. For example, Math.random() returning 0.1234567 gives
                // guest_123456 followed by that suffix.
                String userPrefix = "guest_" + String.valueOf((int) (Math.random() * 1000000.0d));
                String userId = String.valueOf(userPrefix) + this.owner.getMacAddress4();
                // Reset to "0" first, so a guest session always ends with currentKfId "0".
                TztHtTmpChatWindowActivity.currentKfId = "0";
                // When login is required, the id becomes the current page's name if there is a
                // current page, otherwise the dialog's name if there is one, otherwise it stays
                // the guest id. currentKfId takes the same value in all three cases.
                if (!AppController.getInstance().isLoginNotRequired()) {
                    if (AppController.currentPage != null) {
                        userId = AppController.currentPage.name;
                    } else if (AppController.mineDialog != null) {
                        userId = AppController.mineDialog.name;
                    }
                    TztHtTmpChatWindowActivity.currentKfId = userId;
                }
                String xmlString = "<?xml version=\"1.0\" encoding=\"gbk\"?><imcc><command><code>createsession</code></command><request><authorization-code>"
                        + this.owner.sessionKey
                        + "</authorization-code><im-type>254</im-type><host-im-number>"
                        + this.owner.appId
                        + "</host-im-number><cust-im-number>"
                        + userId
                        + "</cust-im-number ><msg-flag>2</msg-flag><recall-url></recall-url><properties><property key=\"imUserNick\" value=\"Android\"/><property key=\"imUserCityId\" value=\"5\"/><property key=\"imUserIP\" value=\"192.168.1.123\"/></properties></request></imcc>";
                StringEntity xmlEntity = new StringEntity(xmlString, "GBK");
                xmlEntity.setContentType("text/xml; charset=gbk");
                httpRequest.setEntity(xmlEntity);
                HttpResponse httpResponse = httpClient.execute(httpRequest);
                // The reply is dropped if the activity started finishing while the request ran, so
                // the handler gets nothing for a closing screen.
                if (httpResponse.getStatusLine().getStatusCode() == 200 && !this.activity.isFinishing()) {
                    String strResult = EntityUtils.toString(httpResponse.getEntity(), "GBK");
                    Message msg = new Message();
                    msg.what = 2;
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
                // Shuts down the client's connections on success and on failure.
                httpClient.getConnectionManager().shutdown();
            }
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }
}
