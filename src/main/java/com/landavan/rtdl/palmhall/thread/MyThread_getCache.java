/*
 * Polls the server for one session's cached messages. It posts a getcache request for the entry
 * after the last sequence already received. A non-empty GBK reply goes to the Handler as what 24,
 * with the ticket in the bundle. A status of 10064, or any exception during the exchange, sends
 * what 25 instead; a null ticket makes run do nothing.
 */
package com.landavan.rtdl.palmhall.thread;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.tool.Logger;
import com.landavan.rtdl.palmhall.util.ApplicationGlobal;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * 向后台请求消息线程
 */
public class MyThread_getCache implements Runnable {
	String sendMessage;
	// 会话票据
	String sessionTicket;
	Handler handler;
	/*
	 * 已获取的消息序号，请求时使用其下一个序号
	 */
	int sequence = 0;

	/**
	 * 
	 * @param sendMessage
	 *            ：消息内容
	 * @param sessionTicket
	 *            :会话票据
	 * @param sequence
	 *            ：已获取的消息序号
	 * @param handler
	 *            ：UI界面的Handler对象
	 */
	public MyThread_getCache(String sendMessage, String sessionTicket,
			int sequence, Handler handler) {
		this.sendMessage = sendMessage;
		this.sessionTicket = sessionTicket;
		this.handler = handler;
		this.sequence = sequence;
	}

	@Override
	public void run() {
		// The message is created before the try so that the catch block can send the same object
		// with what 25.
		Message msg = new Message();
		try {
			if (sessionTicket != null) {
				HttpPost httpPost = new HttpPost(ApplicationGlobal.sendMessageUrl);
				DefaultHttpClient httpClient = new DefaultHttpClient();
				try {
					// Requests sequence + 1, e.g. after message 7 the request asks for 8;
					// cache-size is always sent as 0.
					String sendMessage = "<imcc><command><code>getcache</code></command><request><cache-sequence>"
							+ String.valueOf(sequence + 1);
					sendMessage = sendMessage
							+ "</cache-sequence><cache-size>0</cache-size><session-ticket>";
					sendMessage = sendMessage + this.sessionTicket;
					sendMessage = sendMessage
							+ "</session-ticket></request></imcc>";
					Logger.log("MyThread_getCache", "正在请求消息");
					StringEntity se = new StringEntity(sendMessage, "GBK");
					se.setContentType("text/xml; charset=gbk");
					httpPost.setEntity(se);
					// 利用httpClient发送请求去获取消息
					HttpResponse response = httpClient.execute(httpPost);
					// 检查服务器响应情况,状态码如果是200（成功）
					if (response.getStatusLine().getStatusCode() == 200) {
						String str = EntityUtils.toString(response.getEntity(),
								"GBK");
						// An empty body on a 200 status sends nothing, so that poll produces no
						// message.
						if (!QuoteUtils.isEmptyString(str)) {
							// 这里就是发消息给UI界面，更新界面
							Logger.log("MyThread_getCache", "MyThread_getCache获取到的值："+str);
							msg.what = 24;
							msg.obj = str;
							Bundle mBundle = new Bundle();
							// The ticket goes into the bundle so the receiver gets the session
							// that the reply came from.
							mBundle.putString("session", sessionTicket);
							msg.setData(mBundle);
							handler.sendMessage(msg);
						}

					} else if (response.getStatusLine().getStatusCode() == 10064) {
						Logger.log("MyThread_getCache", "请求会话10064");
						// 10064 and any exception both map to what 25, so the UI cannot tell them
						// apart; other statuses send nothing.
						msg.what = 25;
						handler.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Logger.log("MyThread_getCache", "请求会话10064   异常");
					msg.what = 25;
					handler.sendMessage(msg);
				} finally {
					// Runs after either branch and releases the client's connections.
					httpClient.getConnectionManager().shutdown();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
