package com.landavan.rtdl.palmhall.chatitem;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.landavan.android.simple.tool.Logger;
import com.landavan.android.simple.tool.XmlNode;
import com.landavan.android.simple.tool.XmlNodeList;
import com.landavan.rtdl.palmhall.bean.My_map;
import com.landavan.rtdl.palmhall.bean.RtChatBean;
import com.landavan.rtdl.palmhall.db.ChatMessageManager;
import com.landavan.rtdl.palmhall.thread.MyThread_DownFile;
import com.landavan.rtdl.palmhall.thread.MyThread_closeSession;
import com.landavan.rtdl.palmhall.thread.MyThread_createSession;
import com.landavan.rtdl.palmhall.thread.MyThread_getAuthCode;
import com.landavan.rtdl.palmhall.util.ApplicationGlobal;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Timer;
import java.util.concurrent.Executors;

import org.xml.sax.InputSource;

/**
 * Handles this screen's message codes: 21 auth code, 23 session ticket, 24 polled message, 38
 * start, 49 reset counter, 50 end refresh, 52 download done, 53 picture row ready.
 */
class RtChatCustomManagerSix$1 extends Handler {
	final RtChatCustomManagerSix six;

	RtChatCustomManagerSix$1(RtChatCustomManagerSix forFlag) {
		six = forFlag;
	}

	@Override
	public void handleMessage(Message msg) {
		// The switch and the if-chain below both run, but codes 2 and 6 match no later branch.
		switch (msg.what) {
		case 2:
			RtChatBean newRtChatbean = (RtChatBean) msg.getData()
					.getSerializable("newchat");
			newRtChatbean.setChat_time(six.endTime);
			six.rtChatCustomerFirstAdapter.notifyDataSetChange("202015",
					newRtChatbean);
			int count = six.rtChatCustomerFirstAdapter.getCount() + 1;
			six.rt_chat_customer_first_chart_List.setSelection(count);
			break;
		case 6: // 清空当前聊天记录
			six.rtChatCustomerFirstAdapter.clearList();
			new ChatMessageManager(six).deleteCurrentHistoryData("202015");
			break;

		}
		// 获取服务器分配授权码的消息返回
		if (msg.what == 21) {
			XmlNode before1 = new XmlNode();
			String xml3 = (String) msg.obj;
			StringReader read = new StringReader(xml3);
			InputSource source = new InputSource(read);
			source.setEncoding("GBK");
			before1.parse(source);

			XmlNode result = before1.getChild("result");
			if (result != null) {
				String code = result.getChildText("code");
				// Handling continues only when the result code is "0". Any other code or a missing
				// node ends it without notice.
				if (code != null && code.equals("0")) {
					XmlNode response = before1.getChild("response");
					if (response != null) {
						six.authCode = response
								.getChildText("authorization-code");
						if (six.executorService == null) {
							six.executorService = Executors
									.newCachedThreadPool();
						}
						MyThread_createSession createSession = new MyThread_createSession(
								six.getLocalMacAddress(),
								RtChatCustomManagerSix.preClient,
								six.authCode, six.curLinkNode, false, "254",
								ApplicationGlobal.worknoMap
										.get("202015"),
								six.rtChatCustomManagerhandler);
						six.executorService.execute(createSession);
					}
				}
			}
		} else if (msg.what == 23) {
			XmlNode before1 = new XmlNode();
			String xml3 = (String) msg.obj;
			StringReader read = new StringReader(xml3);
			InputSource source = new InputSource(read);
			source.setEncoding("GBK");
			before1.parse(source);

			XmlNode result = before1.getChild("result");
			if (result != null) {
				String code = result.getChildText("code");
				if (code != null && code.equals("0")) {
					XmlNode response = before1.getChild("response");
					if (response != null) {
						six.sessionTicket = response
								.getChildText("session-ticket");
						ApplicationGlobal.allSessionTicketList.put("202015",
								six.sessionTicket);
						// Each code-23 reply adds another task to the same timer, so repeated
						// replies multiply the polling rate.
						if (six.timer == null) {
							six.timer = new Timer();
						}

						// The first poll runs at once, then every 5000 ms until onDestroy cancels
						// the timer.
						six.timer.schedule(new RtChatCustomManagerSix$1$1(this), 0, 5000);
						if (ApplicationGlobal.threadList == null) {
							ApplicationGlobal.threadList = new ArrayList();
						}
						ApplicationGlobal.threadList
								.add(new MyThread_closeSession(
										six.sessionTicket));
					}
				}
			}
		}

		else if (msg.what == 24) {
			XmlNode before1 = new XmlNode();
			String xml3 = (String) msg.obj;
			StringReader read = new StringReader(xml3);
			InputSource source = new InputSource(read);
			source.setEncoding("GBK");
			before1.parse(source);

			XmlNode result = before1.getChild("result");
			if (result != null) {
				String code = result.getChildText("code");
				if (code != null && code.equals("0")) {
					XmlNode response = before1.getChild("response");
					if (response != null) {
						XmlNodeList requestList = response
								.getChildren("request");
						if (requestList != null && requestList.size() > 0) {
							// The first request's sequence attribute must be numeric, or parseInt
							// throws. The static sequence is updated even when the message is then
							// dropped.
							RtChatCustomManagerSix.sequence = Integer
									.parseInt(requestList.get(0).getAttribute(
											"sequence"));
							Logger.log("system",
									"服务端返回的sequence："
											+ RtChatCustomManagerSix.sequence);
							// Only the expected sequence is shown. currentSequence starts at 1 and
							// rises by one per handled message, so a repeated or skipped sequence
							// is ignored.
							if (six.currentSequence == RtChatCustomManagerSix.sequence) {
								six.currentSequence++;
								if (requestList.get(0).getAttribute("command")
										.equals("closesession")) {
									six.sessionTicket = null;
								}
								XmlNode message = requestList.get(0).getChild(
										"message");
								if (message != null) {
									String msgText = message.getText();
									Logger.log("system", msgText);
									ApplicationGlobal.dateTime = message.getAttribute("date-time");
									if (msgText != null) {
										// Picture text looks like "hi{$PIC|x/a.jpg$}!". That gives
										// url "x/a.jpg", returnMsg1 "hi", returnMsg2 "!" and
										// fileName "a.jpg". MakePicTask later joins the two texts
										// around the image.
										if (msgText.contains("{$PIC|")) {
											String simpleURL = msgText
													.substring(
															msgText.indexOf("{$PIC|") + 6,
															msgText.indexOf("$}"));
											six.returnMsg1 = msgText.substring(0,
													msgText.indexOf("{$PIC|"));
											six.returnMsg2 = msgText.substring(
													msgText.lastIndexOf("$}") + 2,
													msgText.length());
											if (six.executorService == null) {
												six.executorService = Executors
														.newCachedThreadPool();
											}
											String fileName = simpleURL.substring(simpleURL.lastIndexOf("/") + 1);
											MyThread_DownFile urlThread = new MyThread_DownFile(
													six.rtChatCustomManagerhandler,
													simpleURL, fileName, "1");
											six.executorService.execute(urlThread);
										} else if (msgText.contains("{$FILE|")) {
											// "{$FILE|" is 7 chars and "$" is its second, so
											// indexOf("$")+6 lands just after "|". This holds only
											// if no "$" comes earlier in the text.
											String simpleURL = msgText.substring(
													msgText.indexOf("$") + 6,
													msgText.indexOf("$}"));
											String fileName = simpleURL.substring(simpleURL.lastIndexOf("/") + 1);
											MyThread_DownFile urlThread = new MyThread_DownFile(
													six.rtChatCustomManagerhandler,
													simpleURL, fileName, "2");
											six.executorService.execute(urlThread);
										} else {
											My_map map = new My_map(six);
											RtChatBean aBean = new RtChatBean();
											aBean.setCurrentSign(0);
											aBean.setFlag(0);
											aBean.setContent(map
													.getExpressionString(msgText
															.trim()));
											six.rtChatCustomerFirstAdapter.notifyDataSetChange(
															"202015", aBean);
											six.rt_chat_customer_first_chart_List.setSelection(six.rtChatCustomerFirstAdapter
															.getCount() + 1);

											Message message1 = new Message();
											message1.what = 48;

											// The unread counter is global, and message 49 resets
											// it to 0.
											ApplicationGlobal.rt_chat_customer_manager_six++;
											Bundle b = new Bundle();
											b.putString("msg1", "202015");
											b.putString(
													"msg2",
													ApplicationGlobal.rt_chat_customer_manager_six
															+ "");
											message1.setData(b);
											ApplicationGlobal.parentHandler
													.sendMessage(message1);
										}
									}

								}
							}
						}

					}
				}
			}
		} else if (msg.what == 38) {
			// An auth code is requested only once until onDestroy resets isNotReq.
			if (six.isNotReq == true) {
				if (six.executorService == null) {
					six.executorService = Executors.newCachedThreadPool();
				}
				MyThread_getAuthCode getAuthCode = new MyThread_getAuthCode(
						six.rtChatCustomManagerhandler);
				six.executorService.execute(getAuthCode);
				six.isNotReq = false;
			}
		} else if (msg.what == 49) {
			ApplicationGlobal.rt_chat_customer_manager_six = 0;
		} else if (msg.what == 50) {
			six.rt_chat_customer_first_chart_List.onRefreshComplete();
		} else if (msg.what == 52) {
			// The flags match the values passed to MyThread_DownFile: "1" for pictures and "2" for
			// files.
			String flag = msg.getData().getString("flag");
			if (flag.equals("1")) {
				String filename = msg.getData().getString("filename");
				// The picture is decoded off the main thread, and its row arrives later as message
				// 53.
				new RtChatCustomManagerSix$MakePicTask(six, filename).execute();

			} else if (flag.equals("2")) {
				RtChatBean aBean = new RtChatBean();
				aBean.setCurrentSign(2);
				aBean.setFlag(0);
				aBean.setVideoPath(msg.getData().getString("filename"));
				six.rtChatCustomerFirstAdapter.notifyDataSetChange("202015",
						aBean);
				six.rt_chat_customer_first_chart_List.setSelection(six.rtChatCustomerFirstAdapter
						.getCount() + 1);

				Message message = new Message();
				message.what = 48;

				ApplicationGlobal.rt_chat_customer_manager_six++;
				Bundle b = new Bundle();
				b.putString("msg1", "202015");
				b.putString("msg2", ApplicationGlobal.rt_chat_customer_manager_six
						+ "");
				message.setData(b);
				ApplicationGlobal.parentHandler.sendMessage(message);
			}
		} else if (msg.what == 53) {
			// The bean is built by MakePicTask and already holds the picture span and time.
			RtChatBean aBean = (RtChatBean) msg.obj;
			six.rtChatCustomerFirstAdapter.notifyDataSetChange("202015", aBean);
			six.rt_chat_customer_first_chart_List.setSelection(six.rtChatCustomerFirstAdapter
					.getCount() + 1);

			Message message = new Message();
			message.what = 48;

			ApplicationGlobal.rt_chat_customer_manager_six++;
			Bundle b = new Bundle();
			b.putString("msg1", "202015");
			b.putString("msg2", ApplicationGlobal.rt_chat_customer_manager_six
					+ "");
			message.setData(b);
			ApplicationGlobal.parentHandler.sendMessage(message);
		}
	}
}
