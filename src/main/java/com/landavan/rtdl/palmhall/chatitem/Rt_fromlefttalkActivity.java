/*
 * Shows one left-side customer-service conversation, keyed by the "type" intent extra, and runs
 * its network session. Worker threads report back through one handler: message 38 or 55 requests
 * an auth code, reply 21 starts session creation, reply 23 stores the session ticket and starts
 * reqMessage, and reqMessage polls the cache every 5 seconds; each reply 24 becomes a text row, a
 * download (52, then MakePicTask and 53) or the end of the session. State shared with other
 * screens lives in ApplicationGlobal maps keyed by currentType: handler registrations, session
 * tickets and the CurrentViewIsClose flags (together, close, unread count). init shows the newest
 * ten stored history rows, and each pull-to-refresh adds ten older ones.
 */
package com.landavan.rtdl.palmhall.chatitem;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.TextView;

import com.landavan.R;
import com.landavan.android.simple.tool.Logger;
import com.landavan.android.simple.tool.XmlNode;
import com.landavan.android.simple.tool.XmlNodeList;
import com.landavan.rtdl.palmhall.adapter.RtchatManagerCustomerManagerAdapter;
import com.landavan.rtdl.palmhall.bean.ChatGetClientBean;
import com.landavan.rtdl.palmhall.bean.CurrentViewIsClose;
import com.landavan.rtdl.palmhall.bean.My_map;
import com.landavan.rtdl.palmhall.bean.RtChatBean;
import com.landavan.rtdl.palmhall.thread.MyThread_DownFile;
import com.landavan.rtdl.palmhall.thread.MyThread_closeSession;
import com.landavan.rtdl.palmhall.thread.MyThread_createSession;
import com.landavan.rtdl.palmhall.thread.MyThread_getAuthCode;
import com.landavan.rtdl.palmhall.thread.MyThread_getCache;
import com.landavan.rtdl.palmhall.thread.MyThread_getstate;
import com.landavan.rtdl.palmhall.ui.MyListView;
import com.landavan.rtdl.palmhall.util.ApplicationGlobal;
import com.landavan.rtdl.palmhall.util.ImageToString;

import java.io.IOException;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.xml.sax.InputSource;

public class Rt_fromlefttalkActivity extends Activity {

	/**
	 * Backing list handed to the adapter in init; rows are added through the adapter, not to this
	 * list directly.
	 */
	private ArrayList rtChatBeanList = new ArrayList();
	RtchatManagerCustomerManagerAdapter rtChatCustomerSecondAdapter;
	MyListView rt_chat_customer_second_chart_List;
	ExecutorService executorService;
	// 定时器
	Timer timer = null;
	/**
	 * Sequence sent with every cache poll; case 24 sets it from the server's reply, and it goes
	 * back to 0 when a session starts or ends.
	 */
	int sequence = 0;
	/**
	 * Lowest sequence the screen still accepts; -1 accepts anything. When sequence 4 is shown this
	 * becomes 5, so a later reply that again carries 4 is ignored.
	 */
	int currentSequence = -1;
	/**
	 * authCode comes from reply 21 and sessionTicket from reply 23; reqMessage reads sessionTicket
	 * afresh on each poll.
	 */
	String authCode, sessionTicket;
	/**
	 * Full stored history for this type, loaded once; while it is null, a refresh queries storage,
	 * and afterwards it only pages through this list.
	 */
	ArrayList rtChatBeanlist = null;
	ArrayList historyList = null;
	/**
	 * Cleared when the session ends, which blocks case 24 from showing anything; only messages 38
	 * and 55 set it again.
	 */
	boolean canShowMessage = true;
	/**
	 * Key for every ApplicationGlobal lookup made by this screen.
	 */
	String currentType = "";
	/**
	 * Compared with each polled text so that a repeat of the same content with an old sequence is
	 * not shown twice.
	 */
	String oldMessage = "";
	private TextView txt_title = null;
	static String preClient = "0";

	/**
	 * Network threads and MakePicTask post here, so adapter and list updates run on the main
	 * thread. Codes 2 and 6 are tested first and the chain starting at 21 is tested separately, so
	 * a message runs at most one branch of each.
	 */
	Handler rtChatCustomerNetworkhandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 2) { // 收到新的聊天记录

				RtChatBean bean = (RtChatBean) msg.getData().getSerializable(
						"newchat");
				// The new row is stamped with the last server date-time seen, or the creation time
				// if none has arrived.
				bean.setChat_time(endTime);
				rtChatCustomerSecondAdapter.notifyDataSetChange(currentType,
						bean); // 刷新列表

				// Scrolls toward the end of the list so the row just added is visible.
				rt_chat_customer_second_chart_List
						.setSelection(rtChatCustomerSecondAdapter.getCount() + 1);

			} else if (msg.what == 6) {
				rtChatCustomerSecondAdapter.clearList();
			}
			// Replies arrive as GBK XML text; only result code "0" counts as success, and any
			// other code or a missing node drops the reply without a message.
			if (msg.what == 21) { // 取得authcode的返回
				XmlNode result = new XmlNode();
				StringReader sr = new StringReader((String) msg.obj);
				InputSource is = new InputSource(sr);
				is.setEncoding("GBK");
				result.parse(is);
				XmlNode codeNode = result.getChild("result");
				if (codeNode != null) {
					String code = codeNode.getChildText("code");
					if (code != null && code.equals("0")) {
						XmlNode responseNode = result.getChild("response");
						if (responseNode != null) {
							authCode = responseNode
									.getChildText("authorization-code");
							// The pool is created on first need and reused by later requests.
							if (executorService == null)
								executorService = Executors
										.newCachedThreadPool();
							// A session is requested only when a client bean exists for this type;
							// it carries the Wi-Fi MAC address, preClient, the fresh authCode, the
							// client's IM number and type, and this type's work number.
							if (ApplicationGlobal.getClientBeanList
									.get(currentType) != null) {
								executorService
										.execute(new MyThread_createSession(
												getLocalMacAddress(),
												preClient,
												authCode,
												ApplicationGlobal.getClientBeanList
														.get(currentType)
														.getIm_number(), false,
												ApplicationGlobal.getClientBeanList
														.get(currentType)
														.getIm_type(),
												ApplicationGlobal.worknoMap
														.get(currentType),
												rtChatCustomerNetworkhandler));
							}
						}
					}
				}
			} else if (msg.what == 23) { // 建立会话的返回
				XmlNode result = new XmlNode();
				StringReader sr = new StringReader((String) msg.obj);
				InputSource is = new InputSource(sr);
				is.setEncoding("GBK");
				result.parse(is);
				XmlNode codeNode = result.getChild("result");
				if (codeNode != null) {
					String code = codeNode.getChildText("code");
					if (code != null && code.equals("0")) {
						XmlNode responseNode = result.getChild("response");
						if (responseNode != null) {
							// The ticket is also stored under currentType, and sequence restarts
							// at 0 so the first poll asks from the beginning.
							sessionTicket = responseNode
									.getChildText("session-ticket");
							ApplicationGlobal.allSessionTicketList.put(
									currentType, sessionTicket); // 建立会话标识存储数据
							sequence = 0;
							// The first run is on a plain thread; its postDelayed queues every
							// later run on this handler.
							new Thread(reqMessage).start();
							// Registering the handler and its poll runnable globally lets code
							// outside this class find and stop this screen's polling.
							ApplicationGlobal.reqhandlerThread
									.add(rtChatCustomerNetworkhandler);
							ApplicationGlobal.reqRunnableThread.put(
									rtChatCustomerNetworkhandler, reqMessage);
							if (ApplicationGlobal.threadList == null) {
								ApplicationGlobal.threadList = new ArrayList();
							}
							// A close-session task for this ticket is queued in the global list,
							// which is created on first use.
							ApplicationGlobal.threadList
									.add(new MyThread_closeSession(
											sessionTicket));
						}
					}
				}
			} else if (msg.what == 24) { // 取得缓存

				XmlNode result = new XmlNode();
				StringReader sr = new StringReader((String) msg.obj);
				InputSource is = new InputSource(sr);
				is.setEncoding("GBK");
				result.parse(is);
				XmlNode codeNode = result.getChild("result");
				if (codeNode != null) {
					String code = codeNode.getChildText("code");
					if (code != null && code.equals("0")) {
						XmlNode responseNode = result.getChild("response");
						if (responseNode != null) {
							// Only the first request element of the reply is read.
							XmlNodeList list = responseNode
									.getChildren("request");
							if (list != null && list.size() > 0) {
								// A missing or non-numeric sequence attribute throws
								// NumberFormatException here.
								sequence = Integer.parseInt(list.get(0)
										.getAttribute("sequence"));
								// After case 56 or a session end the together flag is set, so the
								// server's sequence is adopted and the message is accepted
								// whatever currentSequence held.
								if (ApplicationGlobal.currentTypeIsClose.get(
										currentType).isTogether()) {
									currentSequence = sequence;
								}

								Logger.log(
										"system",
										"\u670d\u52a1\u7aef\u8fd4\u56de\u7684sequence\uff1a"
												+ sequence);
								// Example: currentSequence 5 and server sequence 5 passes and
								// raises currentSequence to 6; if the next reply again carries 5
								// it fails and nothing is shown.
								if (currentSequence <= sequence
										&& canShowMessage) {
									currentSequence = sequence + 1;
									String command = list.get(0).getAttribute(
											"command");
									// Clearing the ticket makes every later poll send a null
									// ticket.
									if (command.equals("closesession")) {
										sessionTicket = null;
									}
									XmlNode contentNode = list.get(0)
											.getChild("message");
									// A request with a message element clears together; one
									// without it is handled at the else branch as the end of the
									// session.
									if (contentNode != null) {
										ApplicationGlobal.currentTypeIsClose
												.get(currentType).setTogether(
														false);
										String contentText = contentNode
												.getText();
										// A repeat of the previous text only moves currentSequence
										// past it and adds no row.
										if (oldMessage.equals(contentText)
												&& currentSequence >= sequence) {// 是同一条消息，则当前添加序号要比传去的序号大
											currentSequence = sequence + 1;
										} else {
											Logger.log("system",
													contentText);
											// The date-time goes to endTime for later rows and to
											// ApplicationGlobal.dateTime, which MakePicTask uses
											// for picture rows.
											String date_time = contentNode
													.getAttribute("date-time");
											endTime = date_time;
											ApplicationGlobal.dateTime = date_time;
											// Null text or a single space is not shown.
											if (contentText != null
													&& !contentText.equals(" ")) {
												// Picture markup is text, then "{$PIC|", the url,
												// "$}", then more text. For "Hi{$PIC|dir/a.jpg$}ok"
												// the url runs from index 2 plus the marker's 6
												// characters to the first "$}", giving "dir/a.jpg",
												// with "Hi" and "ok" kept as the surrounding text.
												if (contentText
														.contains("{$PIC|")) {
													// 接收处理照片

													String url = contentText
															.substring(
																	contentText
																			.indexOf("{$PIC|") + 6,
																	contentText
																			.indexOf("$}"));

													// 获取图片前后的文字信息
													returnMsg1 = contentText
															.substring(
																	0,
																	contentText
																			.indexOf("{$PIC|"));
													// The surrounding text is kept in fields because the
													// row is only built after the download, in
													// MakePicTask.onPostExecute.
													returnMsg2 = contentText
															.substring(
																	contentText
																			.lastIndexOf("$}") + 2,
																	contentText
																			.length());
													if (executorService == null)
														executorService = Executors
																.newCachedThreadPool();

													// The filename is the text after the url's last "/",
													// which gives a.jpg for the example
													// above. Flag "1" tells the download result it is a
													// picture.
													String filename = url.substring(url.lastIndexOf("/") + 1);
													executorService
															.execute(new MyThread_DownFile(
																	rtChatCustomerNetworkhandler,
																	url,
																	filename,
																	"1"));
												} else if (contentText
														.contains("{$FILE|")) {
													// 接收处理视频
													String url = contentText
															.substring(
																	contentText
																			.indexOf("$") + 6,
																	contentText
																			.indexOf("$}"));
													String filename = url.substring(url.lastIndexOf("/") + 1);

													// Flag "2" makes the download result at case 52
													// build a video row.
													executorService
															.execute(new MyThread_DownFile(
																	rtChatCustomerNetworkhandler,
																	url,
																	filename,
																	"2"));

												} else {
													// Rows with currentSign 0 and flag 0 are plain text
													// on the left side.
													My_map m_map = new My_map(
															Rt_fromlefttalkActivity.this);
													// 正常消息
													RtChatBean bean = new RtChatBean();
													bean.setCurrentSign(0);
													bean.setFlag(0);
													bean.setContent(m_map
															.getExpressionString(contentText
																	.trim()));
													rtChatCustomerSecondAdapter
															.notifyDataSetChange(
																	currentType,
																	bean); // 刷新列表

													rt_chat_customer_second_chart_List
															.setSelection(rtChatCustomerSecondAdapter
																	.getCount() + 1);

													// Any of these end phrases, or a closesession
													// command, appends a prompt row and ends the session
													// on this screen.
													if (contentText.trim()
															.contains(
																	"\u672c\u6b21\u4f1a\u8bdd\u5df2\u7ed3\u675f")
															|| contentText
																	.trim()
																	.contains(
																			"\u7531\u4e8e\u60a8\u957f\u65f6\u95f4\u672a\u56de\u590d")
															|| contentText
																	.trim()
																	.contains(
																			"\u60a8\u5df2\u9000\u51fa\u6392\u961f")
															|| command
																	.equals("closesession")) {
														RtChatBean rcb = new RtChatBean();
														rcb.setFlag(0);

														rcb.setContent(new SpannableString(
																"\u5ba2\u670d\uff1a\u5982\u9700\u91cd\u65b0\u4f1a\u8bdd\u8bf7\u8f93\u5165\u4efb\u610f\u952e"));

														rcb.setChat_time(endTime);
														rtChatCustomerSecondAdapter
																.notifyDataSetChange(
																		currentType,
																		rcb); // 刷新列表

														rt_chat_customer_second_chart_List
																.setSelection(rtChatCustomerSecondAdapter
																		.getCount() + 1);

														// Removing reqMessage stops the queued next poll; a
														// reply already in flight still arrives, but
														// canShowMessage being false makes case 24 ignore
														// it.
														rtChatCustomerNetworkhandler
																.removeCallbacks(reqMessage);
														// together makes the next session adopt the server's
														// sequence, and close marks this type's tab as
														// closed.
														ApplicationGlobal.currentTypeIsClose
																.get(currentType)
																.setTogether(
																		true);
														ApplicationGlobal.currentTypeIsClose
																.get(currentType)
																.setClose(true); // 已经关闭tab
														sequence = 0;
														canShowMessage = false;

													}
													// 闪烁顶部
													Message msg1 = new Message();
													msg1.what = 48;
													ApplicationGlobal.currentTypeIsClose
															.get(currentType)
															.setUnRead(
																	ApplicationGlobal.currentTypeIsClose
																			.get(
																					currentType)
																			.getUnRead() + 1);
													Bundle bundle1 = new Bundle();
													bundle1.putString(
															"msg1",
															currentType);
													bundle1.putString(
															"msg2",
															ApplicationGlobal.currentTypeIsClose
																	.get(
																			currentType)
																	.getUnRead()
																	+ "");
													msg1.setData(bundle1);
													ApplicationGlobal.parentHandler
															.sendMessage(msg1);
												}

											}

										}
									} else {
										// A request without a message element is treated as the
										// end of the session, with the same steps as above but no
										// unread notice.
										RtChatBean bean2 = new RtChatBean();
										bean2.setFlag(0);

										bean2.setContent(new SpannableString(
												"\u5ba2\u670d\uff1a\u5982\u9700\u91cd\u65b0\u4f1a\u8bdd\u8bf7\u8f93\u5165\u4efb\u610f\u952e"));
										bean2.setChat_time(endTime);
										rtChatCustomerSecondAdapter
												.notifyDataSetChange(
														currentType, bean2); // 刷新列表
										rt_chat_customer_second_chart_List
												.setSelection(rtChatCustomerSecondAdapter
														.getCount() + 1);
										rtChatCustomerNetworkhandler
												.removeCallbacks(reqMessage);
										ApplicationGlobal.currentTypeIsClose
												.get(currentType).setTogether(
														true);
										ApplicationGlobal.currentTypeIsClose
												.get(currentType).setClose(true); // 已经关闭tab
										sequence = 0;
										canShowMessage = false;
									}
								}
							}

						}
					}
				}
			}
			else if (msg.what == 38) { // 重新申请authcode
				// isNotReq lets only one auth request through until onDestroy sets it again; the
				// counters reset so the new session accepts any sequence.
				if (isNotReq) {
					if (executorService == null)
						executorService = Executors
								.newCachedThreadPool();
					sequence = 0;
					currentSequence = -1;
					canShowMessage = true;
					executorService
							.execute(new MyThread_getAuthCode(
									rtChatCustomerNetworkhandler));
					isNotReq = false;
				}
			} else if (msg.what == 55) { // 重新会话
				// Unlike 38, this restart skips the isNotReq guard and keeps the current sequence
				// counters.
				if (executorService == null)
					executorService = Executors
							.newCachedThreadPool();
				canShowMessage = true;
				executorService
						.execute(new MyThread_getAuthCode(
								rtChatCustomerNetworkhandler));
			}

			else if (msg.what == 49) { // 未读数清零
				ApplicationGlobal.currentTypeIsClose.get(currentType)
						.setUnRead(0);
			} else if (msg.what == 50) { // 结束刷新

				rt_chat_customer_second_chart_List.onRefreshComplete();
			} else if (msg.what == 52) { // 文件下载完成
				// The flag was passed to MyThread_DownFile with the url: "1" decodes the picture
				// off the main thread, "2" adds the video row at once.
				String flag = msg.getData().getString("flag");
				if (flag.equals("1")) { // 照片
					new MakePicTask(msg.getData().getString("filename"))
							.execute();
				} else if (flag.equals("2")) { // 视频

					RtChatBean bean = new RtChatBean();
					bean.setCurrentSign(2); // 视频
					bean.setFlag(0); // 对话框在左边
					bean.setVideoPath(msg.getData().getString("filename"));
					rtChatCustomerSecondAdapter.notifyDataSetChange(currentType,
							bean); // 刷新列表

					rt_chat_customer_second_chart_List
							.setSelection(rtChatCustomerSecondAdapter
									.getCount() + 1);

					Message msg1 = new Message();
					msg1.what = 48;
					// Video and picture rows count into the global rt_chat_customer_network
					// counter, not into this type's unread count.
					ApplicationGlobal.rt_chat_customer_network++;
					Bundle bundle1 = new Bundle();
					bundle1.putString("msg1", currentType);
					bundle1.putString("msg2",
							ApplicationGlobal.rt_chat_customer_network + "");
					msg1.setData(bundle1);
					ApplicationGlobal.parentHandler.sendMessage(msg1);
				}

			} else if (msg.what == 53) { // 照片
				// Posted by MakePicTask with the finished picture row.
				RtChatBean bean = (RtChatBean) msg.obj;
				rtChatCustomerSecondAdapter.notifyDataSetChange(currentType,
						bean); // 刷新列表
				rt_chat_customer_second_chart_List
						.setSelection(rtChatCustomerSecondAdapter
								.getCount() + 1);
				Message msg1 = new Message();
				msg1.what = 48;
				ApplicationGlobal.rt_chat_customer_network++;
				Bundle bundle1 = new Bundle();
				bundle1.putString("msg1", currentType);
				bundle1.putString("msg2",
						ApplicationGlobal.rt_chat_customer_network + "");
				msg1.setData(bundle1);
				ApplicationGlobal.parentHandler.sendMessage(msg1);
				rt_chat_customer_second_chart_List
						.setSelection(rtChatCustomerSecondAdapter.getCount() + 1);
			} else if (msg.what == 56) {
				// Cancels the timer and sets together so that the next cache reply adopts the
				// server's sequence; currentSequence -1 also accepts any value.
				if (timer != null) {
					timer.cancel();
					timer.purge();
					timer = null;
				}
				ApplicationGlobal.currentTypeIsClose.get(currentType)
						.setTogether(true);
				currentSequence = -1;
			}

		}
	};
	/**
	 * Each run starts a getCache thread with the ticket and sequence current at that moment, then
	 * reposts itself 5000 ms later, so polling continues until reqMessage is removed from the
	 * handler.
	 */
	Runnable reqMessage = new Runnable() {
		@Override
		public void run() {
			new Thread(new MyThread_getCache(null, sessionTicket, sequence,
					rtChatCustomerNetworkhandler)).start();
			rtChatCustomerNetworkhandler.postDelayed(this, 5000);
		}
	};
	/**
	 * Polls the agent state for this type's work number every flushStateTime; once the work number
	 * is missing or one character or shorter it stops reposting itself.
	 */
	Runnable customerState = new Runnable() {
		@Override
		public void run() {
			if (ApplicationGlobal.worknoMap.get(currentType) != null
					&& !ApplicationGlobal.worknoMap.get(currentType)
							.equals("")
					&& ApplicationGlobal.worknoMap.get(currentType)
							.length() > 1) {
				new Thread(new MyThread_getstate(
						ApplicationGlobal.worknoMap.get(currentType))).start();
				rtChatCustomerNetworkhandler.postDelayed(this,
						ApplicationGlobal.flushStateTime);
			}
		}
	};

	/**
	 * True while no auth request has been sent through message 38.
	 */
	boolean isNotReq = true;

	@Override
	protected void onDestroy() {

		super.onDestroy();
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		// The poll and state reposts are cancelled and the handler is unregistered here. isNotReq
		// goes back to true so a new auth request can be sent.
		rtChatCustomerNetworkhandler.removeCallbacks(reqMessage);
		rtChatCustomerNetworkhandler.removeCallbacks(customerState);
		ApplicationGlobal.allHandler.remove(rtChatCustomerNetworkhandler);
		ApplicationGlobal.reqhandlerThread.remove(rtChatCustomerNetworkhandler);
		ApplicationGlobal.reqRunnableThread.remove(rtChatCustomerNetworkhandler);
		// The per-type entry is removed only if it still points to this handler, so a newer screen
		// that registered its own handler for the same type keeps its entry.
		if (ApplicationGlobal.allHandlerList.get(currentType) == rtChatCustomerNetworkhandler) {
			ApplicationGlobal.allHandlerList.remove(currentType);
		}
		isNotReq = true;
	}

	/**
	 * Client number used to select stored history for this client.
	 */
	String curClient = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 设置隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// requestWindowFeature has to be called before setContentView adds content, or Android
		// throws.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rt_fromlefttalk);

		// Every global lookup in this class depends on this extra.
		currentType = this.getIntent().getStringExtra("type");

		init();

	}

	/**
	 * The shown history window is [pre_position, position) of rtChatBeanlist. With 25 stored rows
	 * the first load shows 15 to 25, then refreshes add 5 to 15, then 0 to 5, then an empty slice.
	 */
	int position = 0;
	int pre_position = 0;
	private Intent intent = null;

	/**
	 * The handler and a fresh CurrentViewIsClose are registered first because handler branches
	 * call currentTypeIsClose.get(currentType) without a null check.
	 */
	private void init() {

		intent = getIntent();
		curClient = ImageToString.getClientNo();

		ApplicationGlobal.allHandlerList.put(currentType,
				rtChatCustomerNetworkhandler);
		CurrentViewIsClose close = new CurrentViewIsClose();
		close.setClose(false);
		close.setTogether(false);
		close.setChatTime("0");
		ApplicationGlobal.currentTypeIsClose.put(currentType, close);
		ApplicationGlobal.allHandler.add(rtChatCustomerNetworkhandler);

		rt_chat_customer_second_chart_List = (MyListView) findViewById(R.id.rt_chat_customer_second_chart_List);
		// 绑定标题
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText(intent.getStringExtra("title"));

		rtChatCustomerSecondAdapter = new RtchatManagerCustomerManagerAdapter(
				this, rtChatBeanList);
		rt_chat_customer_second_chart_List
				.setAdapter(rtChatCustomerSecondAdapter);
		// The first state check runs on a plain thread; later checks are reposted to the handler.
		new Thread(customerState).start();

		// Any row tap just sends code 51 to the parent handler.
		rt_chat_customer_second_chart_List.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
									long arg3) {
				ApplicationGlobal.parentHandler.sendEmptyMessage(51);
			}
		});
		// 加载历史消息
		rt_chat_customer_second_chart_List
				.setonRefreshListener(new MyListView.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// The first query uses the current time as its cutoff when the adapter is
						// empty, otherwise the time of the adapter's first row.
						if (rtChatBeanlist == null) {
							String strSql = "";
							if (rtChatCustomerSecondAdapter.getAllList()
									.size() == 0) {
								strSql = getdate();
							} else {
								strSql = rtChatCustomerSecondAdapter
										.getAllList().get(0).getChat_time();
							}

							rtChatBeanlist = ApplicationGlobal.chatMessageManager
									.selectChatContent(currentType, strSql,
											curClient);
							if (rtChatBeanlist != null
									&& rtChatBeanlist.size() > 0) {
								position = rtChatBeanlist.size();

								if (position <= 0) {
									return;
								}

								pre_position = position - 10;
								if (pre_position < 0) {
									pre_position = 0;
								}
								historyList = getHistoryList(pre_position,
										position);

								// Pictures are decoded subsampled to keep the history bitmaps
								// small.
								final Options imgOptions = new Options();
								imgOptions.inJustDecodeBounds = false;
								imgOptions.inSampleSize = 6;

								for (int i = 0; i < historyList.size(); i++) {
									// Rows with currentSign 1 are pictures; they get a bitmap
									// turned by their EXIF angle and cropped by reSetPic.
									if (((RtChatBean) historyList.get(i))
											.getCurrentSign() == 1) // 照片
									{
										Bitmap bitmap = BitmapFactory
												.decodeFile(
														((RtChatBean) historyList
																.get(i))
																.getPicPath(),
														imgOptions);
										if (bitmap != null) {

											((RtChatBean) historyList.get(i))
													.setBitmap(reSetPic(
															readPictureDegree(((RtChatBean) historyList
																	.get(i))
																	.getPicPath()),
															bitmap)); // 按照片角度旋转

										}

									}
									// Text rows with a non-empty picture path get the picture as
									// an inline image span.
									if (((RtChatBean) historyList.get(i))
											.getCurrentSign() == 0
											&& !((RtChatBean) historyList.get(i))
													.getPicPath().equals("")) { // 带图片的文字消息
										Bitmap bitmap = BitmapFactory
												.decodeFile(
														((RtChatBean) historyList
																.get(i))
																.getPicPath(),
														imgOptions);
										if (bitmap != null) {
											SpannableString sp = ImageToString
													.bitmapToSpannableString2(
															Rt_fromlefttalkActivity.this,
															bitmap, "", "");
											((RtChatBean) historyList.get(i))
													.setContentImg(sp);
										}
									}
								}

								// After adding, the list selects the position equal to the slice
								// size, and endTime is taken from the adapter's first row.
								rtChatCustomerSecondAdapter
										.addList(historyList);
								rt_chat_customer_second_chart_List
										.setSelection(historyList.size());
								if (rtChatCustomerSecondAdapter.getAllList()
										.size() > 0) {
									endTime = rtChatCustomerSecondAdapter
											.getAllList().get(0)
											.getChat_time();
								}

							}

						} else {
							// Later refreshes step the window ten rows back through the list
							// already loaded, without querying storage again.
							position = pre_position;
							pre_position = pre_position - 10;
							if (pre_position < 0) {
								pre_position = 0;
							}
							historyList = getHistoryList(pre_position, position);

							final Options imgOptions = new Options();
							imgOptions.inJustDecodeBounds = false;
							imgOptions.inSampleSize = 6;
							for (int i = 0; i < historyList.size(); i++) {
								if (((RtChatBean) historyList.get(i))
										.getCurrentSign() == 1) // 照片
								{
									Bitmap bitmap = BitmapFactory.decodeFile(
											((RtChatBean) historyList.get(i))
													.getPicPath(), imgOptions);
									if (bitmap != null) {
										((RtChatBean) historyList.get(i))
												.setBitmap(reSetPic(
														readPictureDegree(((RtChatBean) historyList
																.get(i))
																.getPicPath()),
														bitmap)); // 按照片角度旋转

									}

								}
								if (((RtChatBean) historyList.get(i))
										.getCurrentSign() == 0
										&& !((RtChatBean) historyList.get(i))
												.getPicPath().equals("")) { // 带图片的文字消息
									Bitmap bitmap = BitmapFactory.decodeFile(
											((RtChatBean) historyList.get(i))
													.getPicPath(), imgOptions);
									if (bitmap != null) {

										SpannableString sp = ImageToString
												.bitmapToSpannableString2(
														Rt_fromlefttalkActivity.this,
														bitmap, "", "");
										((RtChatBean) historyList.get(i))
												.setContentImg(sp);
									}
								}
							}
							rtChatCustomerSecondAdapter.addList(historyList);
							rt_chat_customer_second_chart_List
									.setSelection(historyList.size());
							if (rtChatCustomerSecondAdapter.getAllList().size() > 0) {
								endTime = rtChatCustomerSecondAdapter
										.getAllList().get(0).getChat_time();
							}
						}

						rt_chat_customer_second_chart_List.onRefreshComplete();

					}
				});

		// The initial load repeats the first-refresh path; when nothing is stored it only ends the
		// refresh indicator.
		if (rtChatBeanlist == null) {
			String strSql = "";
			if (rtChatCustomerSecondAdapter.getAllList().size() == 0) {
				strSql = getdate();
			} else {
				strSql = rtChatCustomerSecondAdapter.getAllList()
						.get(0).getChat_time();
			}

			rtChatBeanlist = ApplicationGlobal.chatMessageManager
					.selectChatContent(currentType, strSql, curClient);
			if (rtChatBeanlist != null && rtChatBeanlist.size() > 0) {
				position = rtChatBeanlist.size();

				if (position <= 0) {
					return;
				}

				pre_position = position - 10;
				if (pre_position < 0) {
					pre_position = 0;
				}
				historyList = getHistoryList(pre_position, position);

				final Options imgOptions = new Options();
				imgOptions.inJustDecodeBounds = false;
				imgOptions.inSampleSize = 6;
				for (int i = 0; i < historyList.size(); i++) {
					if (((RtChatBean) historyList.get(i)).getCurrentSign() == 1) {
						Bitmap bitmap = BitmapFactory.decodeFile(
								((RtChatBean) historyList.get(i)).getPicPath(),
								imgOptions);
						if (bitmap != null) {
							((RtChatBean) historyList.get(i)).setBitmap(reSetPic(
									readPictureDegree(((RtChatBean) historyList
											.get(i)).getPicPath()), bitmap)); // 按照片角度旋转

						}

					}
					if (((RtChatBean) historyList.get(i)).getCurrentSign() == 0
							&& !((RtChatBean) historyList.get(i)).getPicPath()
									.equals("")) { // 带图片的文字消息
						Bitmap bitmap = BitmapFactory.decodeFile(
								((RtChatBean) historyList.get(i)).getPicPath(),
								imgOptions);
						if (bitmap != null) {
							SpannableString sp = ImageToString
									.bitmapToSpannableString2(
											Rt_fromlefttalkActivity.this,
											bitmap, "", "");
							((RtChatBean) historyList.get(i)).setContentImg(sp);
						}
					}
				}
				rtChatCustomerSecondAdapter.addList(historyList);
				rt_chat_customer_second_chart_List
						.setSelection(historyList.size());
				if (rtChatCustomerSecondAdapter.getAllList().size() > 0) {
					endTime = rtChatCustomerSecondAdapter
							.getAllList().get(0).getChat_time();
				}

			} else {
				rt_chat_customer_second_chart_List.onRefreshComplete();
			}

		}

	}

	/**
	 * 判断照片的角度
	 */
	public static int readPictureDegree(String path) {
		// EXIF orientations other than the three rotations, including the flipped ones, and any
		// read error all give 0 degrees.
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					degree = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					degree = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					degree = 270;
					break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	/**
	 * 旋转并截取图片，返回新的bitmap
	 */

	protected Bitmap reSetPic(int angle, Bitmap resource) {

		// Crops from the top-left corner to at most 350 by 350 and then rotates; a 400x300 bitmap
		// at angle 90 becomes a 350x300 crop turned into a 300x350 result.
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		int width = resource.getWidth();
		int height = resource.getHeight();
		// 前两个参数设置开始截取的起始位置，后两个参数设置图片截取的大小。
		return Bitmap.createBitmap(resource, 0, 0, width < 350 ? width : 350,
				height < 350 ? height : 350, matrix, false);
	}

	public ArrayList getHistoryList(int startRow, int endRow) {

		// Copies rows startRow inclusive to endRow exclusive; equal bounds give an empty list, and
		// endRow must not exceed the loaded list's size.
		ArrayList list = new ArrayList();
		for (int i = startRow; i < endRow; i++) {
			list.add((RtChatBean) rtChatBeanlist.get(i));
		}

		return list;
	}

	public String getLocalMacAddress() {
		// Reads the MAC address from the current Wi-Fi connection info; the result is sent when a
		// session is created.
		WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		return info.getMacAddress(); // 获取本机的MAC地址
	}

	/**
	 * Formats the current time as month-day and time with no year; the result is also used as a
	 * history query cutoff.
	 */
	public String getdate() {
		Date d = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm:ss");
		String currStrDate = sdf.format(d);
		return currStrDate;

	}

	/**
	 * Starts at the time the activity object is built, until a server date-time or a history row
	 * replaces it.
	 */
	String endTime = getdate();
	String returnMsg1 = "";
	String returnMsg2 = "";

	/**
	 * Decodes a downloaded picture in the background, then builds the row on the main thread and
	 * posts it as code 53 instead of touching the adapter itself.
	 */
	class MakePicTask extends AsyncTask<Void, Void, Bitmap> {
		String filename = "";

		MakePicTask(String filename) {
			this.filename = filename;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			final Options imgOptions = new Options();
			imgOptions.inJustDecodeBounds = false;
			imgOptions.inSampleSize = 6;
			// Returns null if the file cannot be decoded; onPostExecute passes that result on
			// without a check.
			return BitmapFactory.decodeFile(filename, imgOptions);
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			super.onPostExecute(bitmap);
			// Combines returnMsg1 and returnMsg2, as they stand when the decode finishes, with the
			// image into one left-side text row.
			My_map m_map = new My_map(Rt_fromlefttalkActivity.this);
			SpannableString content1 = m_map
					.getExpressionString(returnMsg1);
			SpannableString content2 = m_map
					.getExpressionString(returnMsg2);
			RtChatBean bb = new RtChatBean();
			bb.setCurrentSign(0);
			bb.setFlag(0);
			bb.setContent(content1);
			bb.setContent1(content2);
			bb.setContentImg(ImageToString.bitmapToSpannableString(
					Rt_fromlefttalkActivity.this, bitmap));
			bb.setChat_time(ApplicationGlobal.dateTime);
			bb.setPicPath(filename);
			Message msg1 = new Message();
			msg1.what = 53;
			msg1.obj = bb;

			rtChatCustomerNetworkhandler.sendMessage(msg1);
		}
	}
}
