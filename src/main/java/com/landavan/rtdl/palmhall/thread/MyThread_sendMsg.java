/*
 * Sends one chat text message as an imcc sendmessage XML document posted to sendMessageUrl. run
 * inserts the session ticket, send time and text through escapeXml, then encodes the body as GBK
 * to match the declared encoding. It waits up to 15 seconds to connect and 15 seconds for each
 * read. Every outcome is reported to ApplicationGlobal.parentHandler as a Message.
 */
package com.landavan.rtdl.palmhall.thread;

import android.os.Handler;
import android.os.Message;

import com.landavan.android.simple.tool.Logger;
import com.landavan.rtdl.palmhall.util.ApplicationGlobal;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

/**
 * 发文本消息
 * @module 聊天
 * 
 *
 */
public class MyThread_sendMsg extends Thread {

	String sessionTicket;
	String sendTimeStr;
	String sendMsgStr;
	Handler handler;
	public MyThread_sendMsg(Handler handler,String sessionTicket,String sendTimeStr,String sendMsgStr)
	{
		this.handler = handler;
		this.sessionTicket = sessionTicket;
		this.sendTimeStr = sendTimeStr;
		this.sendMsgStr = sendMsgStr;
	}
	
	
	@Override  
	public void run() { 
		try {
			Logger.debug("MyThread_sendMsg","MyThread_createSession的sessionTicket:");
			HttpPost httppost = new HttpPost(ApplicationGlobal.sendMessageUrl);
			HttpResponse httpResponse = null;
			
			HttpClient  clientConnection = new DefaultHttpClient();
			try { 
				
				
				String sendThick = "";
				
				
				
				sendThick = "<?xml version=\"1.0\" encoding=\"gbk\"?><imcc><command><code>sendmessage</code></command><request><session-ticket>";
				sendThick=sendThick+escapeXml(sessionTicket)+"</session-ticket><message message-type=\"0\" msg-flag =\"162\" date-time=\"";
				// The time sits inside a double-quoted attribute, so a value like 12"00 becomes
				// 12&quot;00 instead of ending the attribute early.
				sendThick=sendThick+escapeXml(sendTimeStr);
				sendThick=sendThick+"\">";
				// The text is element content; for example a&b<c becomes a&amp;b&lt;c, so the
				// message stays character data.
				sendThick=sendThick+escapeXml(sendMsgStr);

				sendThick=sendThick+"</message></request></imcc>";

				StringEntity sendThickString = new StringEntity(sendThick,"GBK");
				sendThickString.setContentType("text/xml; charset=gbk");
				httppost.setEntity(sendThickString);
				// Both limits are in milliseconds.
				clientConnection.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 15000);
				clientConnection.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 15000);
				httpResponse = clientConnection.execute(httppost);
				
				// 200 sends message 32 with the reply body, and any other status sends 25. Results
				// go to ApplicationGlobal.parentHandler.
				if(httpResponse.getStatusLine().getStatusCode()==200)
				{
					Logger.debug("MyThread_sendMsg","MyThread_createSession执行成功");
					HttpEntity entity = httpResponse.getEntity();
					String result  = EntityUtils.toString(entity,"GBK");
					Message message = new Message();
 					message.what = 32;
					message.obj = result;
					
					ApplicationGlobal.parentHandler.sendMessage(message);
				} else if (httpResponse.getStatusLine().getStatusCode() == 10064) {
					// Status 10064 differs from other failures only in its log text.
					Logger.debug("MyThread_sendMsg","MyThread_createSession执行失败");
					
					Message msg = new Message();
					msg.what = 25;
					ApplicationGlobal.parentHandler.sendMessage(msg);
				}
				else {
					Logger.debug("MyThread_sendMsg","MyThread_sendmsg执行失败");
					
					Message msg = new Message();
					msg.what = 25;
					ApplicationGlobal.parentHandler.sendMessage(msg);
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				// Protocol, connection and other failures, such as a read timeout, also send 25.
				Message msg = new Message();
				msg.what = 25;
				ApplicationGlobal.parentHandler.sendMessage(msg);
			} catch (HttpHostConnectException e) {
				e.printStackTrace();
				Message msg = new Message();
				msg.what = 25;
				ApplicationGlobal.parentHandler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
				Message msg = new Message();
				msg.what = 25;
				ApplicationGlobal.parentHandler.sendMessage(msg);
			} finally {
				// Shutting down the connection manager frees the connection on every path, after
				// the result message has already been sent.
				clientConnection.getConnectionManager().shutdown();
			}

		} catch (Exception e2) {
			// Reached only for failures outside the inner try, such as HttpPost rejecting an
			// invalid sendMessageUrl; nothing is sent to the handler then.
			e2.printStackTrace();
		}
	}

	/**
	 * Replaces the five XML special characters with entities, so a<b becomes a&lt;b. Null is
	 * returned unchanged and other characters pass through.
	 */
	private static String escapeXml(String s) {
		if (s == null) {
			return s;
		}
		// The builder starts at the input length and grows when entities make the output longer,
		// as when & turns into five characters.
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&apos;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
