/*
 * Sends a closesession XML request, carrying the ticket given to the constructor, to
 * ApplicationGlobal.sendMessageUrl on its own thread, encoded as GBK. The response body is not
 * read and no caller is notified; a 200 status only clears this thread's own copy of the ticket.
 */
package com.landavan.rtdl.palmhall.thread;

import com.landavan.rtdl.palmhall.util.ApplicationGlobal;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 关闭会话线程
 */
public class MyThread_closeSession extends Thread {

	String session;
	public String hostServer = "http://203.0.113.1:17998/httpif";

	public MyThread_closeSession(String session) {
		this.session = session;
	}

	@Override
	public void run() {
		try {
			HttpPost httpPost = new HttpPost(ApplicationGlobal.sendMessageUrl);
			DefaultHttpClient httpClient = new DefaultHttpClient();
			try {
				String sendMessage = "<?xml version=\"1.0\" encoding=\"gbk\"?><imcc><command><code>closesession</code></command><request><session-ticket>"
						+ session;
				sendMessage = sendMessage + "</session-ticket></request></imcc>";
				StringEntity se = new StringEntity(sendMessage, "GBK");
				se.setContentType("text/xml; charset=gbk");
				httpPost.setEntity(se);
				HttpResponse response = httpClient.execute(httpPost);
				if (response.getStatusLine().getStatusCode() == 200) {
					session = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Shuts down the client's connection manager whether the request succeeded or
				// threw, releasing its connections.
				httpClient.getConnectionManager().shutdown();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
