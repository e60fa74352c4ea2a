/*
 * Posts a fixed getauthcode XML request to ApplicationGlobal.sendMessageUrl and passes the raw
 * GBK-decoded reply to the UI Handler as what 21. A refused connection sends what 22, the same
 * code MyThread_createSession uses for it. Other failures and non-200 statuses are only printed.
 */
package com.landavan.rtdl.palmhall.thread;

import android.os.Handler;
import android.os.Message;

import com.landavan.android.simple.tool.Logger;
import com.landavan.rtdl.palmhall.util.ApplicationGlobal;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * 获取Authcode线程
 */
public class MyThread_getAuthCode implements Runnable {


	Handler handler;
	/**
	 * 建立一个获取AuthCode的线程
	 * 
	 * @param handler
	 *            :UI的Handler对象
	 */
	public MyThread_getAuthCode(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		try {
			HttpPost httpPost = new HttpPost(ApplicationGlobal.sendMessageUrl);
			DefaultHttpClient httpClient = new DefaultHttpClient();
			try {
				// 请求Authcode
				String sendMessage = "<?xml version=\"1.0\" encoding=\"gbk\"?><imcc><command><code>getauthcode</code></command><request sequence=\"23\"><host-im-number>10000</host-im-number></request></imcc>";
				StringEntity se = new StringEntity(sendMessage, "GBK");
				se.setContentType("text/xml; charset=gbk");
				httpPost.setEntity(se);
				HttpResponse response = httpClient.execute(httpPost);
				if (response.getStatusLine().getStatusCode() == 200) {
					// Synchronises on the handler, as MyThread_createSession does, while decoding
					// the body and posting it.
					synchronized (handler) {
						Logger.log("MyThread_getCache", "MyThread_getAuthCode执行成功");
						String str = EntityUtils.toString(response.getEntity(),
								"GBK");
						Message msg = new Message();
						// 发送消息到UI界面，obj为接口返回的消息
						msg.what = 21;
						msg.obj = str;
						// 发送消息获取消息后更新界面
						handler.sendMessage(msg);
					}
				}
			} catch (HttpHostConnectException e) {
				e.printStackTrace();
				Message msg = new Message();
				msg.what = 22;
				handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Always shuts down the client's connections, after success or failure.
				httpClient.getConnectionManager().shutdown();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
