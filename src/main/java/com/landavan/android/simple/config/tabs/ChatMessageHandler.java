/*
 * Main-thread handler that drives the customer chat session from replies posted by worker threads,
 * chosen by msg.what. The steps chain: what 1 stores the authorization code and starts
 * CreateSessionThread, what 2 stores the session ticket in the static sessionId and starts a poll
 * thread if none exists, and what 4 delivers polled messages to the activity. Codes 3 and 5 only
 * toast a server reason on failure, while 6 to 8 report a broken session, a send timeout or a
 * network error. For codes 1 to 5, msg.obj must be the XML reply as a String.
 */
package com.landavan.android.simple.config.tabs;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.io.StringReader;

import org.xml.sax.InputSource;

import com.landavan.android.simple.tool.XmlNode;
import com.landavan.android.simple.tool.XmlNodeList;

/**
 * 动态回话消息处理的handler
 */
class ChatMessageHandler extends Handler {

	final TztHtTmpChatWindowActivity	activity;

	ChatMessageHandler(TztHtTmpChatWindowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		/**
		 * 获取session key
		 */
		XmlNode info, result;
		// In branches 1, 2 and 4, result/code must equal "0" before response is read; any other
		// code, or a missing element, ends the branch without feedback.
		if (msg.what == 1) {
			info = new XmlNode();
			StringReader sr = new StringReader((String) msg.obj);
			InputSource is = new InputSource(sr);
			is.setEncoding("GBK");
			info.parse(is);
			result = info.getChild("result");
			if (result != null) {
				String code = result.getChildText("code");
				if (code != null && code.equals("0")) {
					// Get response
					XmlNode response = info.getChild("response");
					if (response != null) {
						// Get auth code
						activity.sessionKey = response.getChildText("authorization-code");
						// 创建会话
						CreateSessionThread createSession =  new CreateSessionThread(activity, activity);
						createSession.start();
					}
				}
			}
		} else if (msg.what == 2) {
			info = new XmlNode();
			StringReader sr = new StringReader((String) msg.obj);
			InputSource is = new InputSource(sr);
			is.setEncoding("GBK");
			info.parse(is);
			result = info.getChild("result");
			if (result != null) {
				String code = result.getChildText("code");
				if (code != null && code.equals("0")) {
					// Get response
					XmlNode response = info.getChild("response");
					if (response != null) {
						// Get session ticket
						TztHtTmpChatWindowActivity.sessionId = response.getChildText("session-ticket");
						// 启动轮询
						if (activity.pollThread == null) {
							activity.pollThread = new PollCacheThread(activity, activity);
							activity.pollThread.start();
						}
					}
				}
			}
		} else if (msg.what == 3) {
			info = new XmlNode();
			StringReader sr = new StringReader((String) msg.obj);
			InputSource is = new InputSource(sr);
			is.setEncoding("GBK");
			info.parse(is);
			result = info.getChild("result");
			if (result != null) {
				String code = result.getChildText("code");
				// The test is inverted here: a non-zero code is the error path and its reason text
				// is shown, while success is silent.
				if (code != null && !code.equals("0")) {
					// Show toast
					String reason = result.getChildText("reason");
					Toast.makeText(activity, reason, Toast.LENGTH_SHORT).show();
				}
			}
			/**
			 * 动态回话(这儿轮询获取消息)
			 */
		} else if (msg.what == 4) {
			info = new XmlNode();
			StringReader sr = new StringReader((String) msg.obj);
			InputSource is = new InputSource(sr);
			is.setEncoding("GBK");
			info.parse(is);
			result = info.getChild("result");
			if (result != null) {
				String code = result.getChildText("code");
				if (code != null && code.equals("0")) {
					XmlNode response = info.getChild("response");
					if (response != null) {
						XmlNodeList requests = response.getChildren("request");
						if (requests != null) {
							for (int i = 0; i < requests.size(); i++) {
								// 记录请求序号
								TztHtTmpChatWindowActivity.reconnectCount = Integer.parseInt(requests.get(i).getAttribute("sequence"));

								// A closesession command clears the static sessionId, but a
								// message carried in the same request is still shown below.
								if (requests.get(i).getAttribute("command").equals("closesession")) {
									TztHtTmpChatWindowActivity.sessionId = null;
								}

								// 获取消息
								XmlNode message = requests.get(i).getChild("message");
								if (message != null) {
									String content = message.getText();
									String time = message.getAttribute("date-time");
									// 显示消息
									if (content != null && content.length() > 0) {
										activity.appendMessage(content, time);
									}
								}
							}
						}
					}
				}
			}
		} else if (msg.what == 5) {
			info = new XmlNode();
			StringReader sr = new StringReader((String) msg.obj);
			InputSource is = new InputSource(sr);
			is.setEncoding("GBK");
			info.parse(is);
			result = info.getChild("result");
			if (result != null) {
				String code = result.getChildText("code");
				if (code != null && !code.equals("0")) {
					// Show toast
					String reason = result.getChildText("reason");
					Toast.makeText(activity, reason, Toast.LENGTH_SHORT).show();
				}
			}
		} else if (msg.what == 6) {
			// sessionId is cleared before the alert so the session counts as gone.
			TztHtTmpChatWindowActivity.sessionId = null;
			activity.showAlert("会话异常，请重新建立会话！");
		} else if (msg.what == 7) {
			// 请求发送超时
			activity.showConfirmDialog("请求发送超时");
		} else if (msg.what == 8) {
			// 网络不可用
			activity.showConfirmDialog("网络连接异常，请检查网络");
		}
		super.handleMessage(msg);
	}

}
