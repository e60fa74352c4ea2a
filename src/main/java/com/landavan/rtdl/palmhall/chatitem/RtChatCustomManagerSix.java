/*
 * Runs one customer chat screen under the fixed key "202015": it registers its handler in a shared
 * map, obtains an authorization code, opens a session and then polls the server every five seconds
 * for messages. Worker threads post XML replies back to ChatMessageHandler by message code: 21
 * starts the session, 23 stores the ticket and starts polling, and 24 delivers a message. A
 * message is plain text, a picture or a file; pictures and files are downloaded first and come
 * back as code 52. Each shown message is added to the adapter and also reported to
 * ApplicationGlobal.parentHandler as code 48 with a running count. Pulling the list down loads
 * stored history before endTime.
 */
package com.landavan.rtdl.palmhall.chatitem;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

import com.landavan.R;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.tool.Logger;
import com.landavan.android.simple.tool.XmlNode;
import com.landavan.android.simple.tool.XmlNodeList;
import com.landavan.rtdl.palmhall.adapter.RtchatManagerCustomerManagerAdapter;
import com.landavan.rtdl.palmhall.bean.My_map;
import com.landavan.rtdl.palmhall.bean.RtChatBean;
import com.landavan.rtdl.palmhall.db.ChatMessageManager;
import com.landavan.rtdl.palmhall.thread.MyThread_DownFile;
import com.landavan.rtdl.palmhall.thread.MyThread_closeSession;
import com.landavan.rtdl.palmhall.thread.MyThread_createSession;
import com.landavan.rtdl.palmhall.thread.MyThread_getAuthCode;
import com.landavan.rtdl.palmhall.thread.MyThread_getCache;
import com.landavan.rtdl.palmhall.ui.MyListView;
import com.landavan.rtdl.palmhall.util.ApplicationGlobal;
import com.landavan.rtdl.palmhall.util.ImageToString;

import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.xml.sax.InputSource;

public class RtChatCustomManagerSix extends Activity{
	/**
	 * Backing list shared with the adapter, which adds and clears rows itself through
	 * notifyDataSetChange, addList and clearList.
	 */
	private ArrayList rtChatBeanList = new ArrayList();
	
	RtchatManagerCustomerManagerAdapter rtChatCustomerFirstAdapter;
	
	MyListView rt_chat_customer_first_chart_List;
	
	/**
	 * Filled from the code 21 reply and passed to MyThread_createSession.
	 */
	String authCode;
	
	/**
	 * Filled from the code 23 reply and read by every poll; set to null when the server sends a
	 * closesession command.
	 */
	String sessionTicket;
	
	String curLinkNode="gh_mobile_app1";
	
	/**
	 * Created lazily by whichever path first needs a worker: code 21, code 38, a picture message
	 * or the poll task.
	 */
	ExecutorService executorService;
	
	/**
	 * Created on the first code 23 reply; onDestroy cancels it to stop polling.
	 */
	Timer timer=null;
	
	static int  sequence=0;
	String curClient="";
	int position=0;
	
	/**
	 * All worker threads reply through this handler, so every XML reply is parsed on the main
	 * thread.
	 */
	Handler rtChatCustomManagerhandler = new ChatMessageHandler(this);
	
	/**
	 * Guards code 38 so only one authorization request is made until onDestroy sets it back to
	 * true.
	 */
	boolean isNotReq=true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {  
        // requestWindowFeature must come before setContentView, or Android throws an exception.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.rtchatcustomerfirst);
        
        init();
	}
	
	private void init() {
		// The current page's client number wins; the dialog's is used only when no page is set,
		// and curClient stays "" if both are null.
		if (AppController.currentPage!=null) {
			String clientFromPage = AppController.currentPage.clientNo;
			curClient=clientFromPage; 
		}else if (AppController.mineDialog!=null) {
			String clientFromDialog = AppController.mineDialog.clientNo;
			curClient=clientFromDialog;
		}
		// Registering under "202015" makes this screen reachable by code that looks handlers up in
		// the shared map; a newer instance overwrites this entry.
		ApplicationGlobal.allHandlerList.put("202015", rtChatCustomManagerhandler);
		// sequence is static: a new screen starts its new session from 0.
		sequence = 0;
		
		rt_chat_customer_first_chart_List=(MyListView) findViewById(R.id.rt_chat_customer_first_chart_List);
		rtChatCustomerFirstAdapter=new RtchatManagerCustomerManagerAdapter(this, rtChatBeanList);
		rt_chat_customer_first_chart_List.setAdapter(rtChatCustomerFirstAdapter);
		rt_chat_customer_first_chart_List.setOnItemClickListener(new RowClickListener(this));
		rt_chat_customer_first_chart_List.setonRefreshListener(new HistoryRefreshListener(this));
	}
	
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(timer!=null)
		{
			timer.cancel();	
			timer=null;
		}
		isNotReq=true;
		// Removes the entry only if it still points to this instance's handler, so a newer screen
		// that registered under the same key keeps its handler.
		if (ApplicationGlobal.allHandlerList.get("202015") == rtChatCustomManagerhandler) {
			ApplicationGlobal.allHandlerList.remove("202015");
		}
		// Drops queued replies so no callback reaches this activity after it is destroyed.
		rtChatCustomManagerhandler.removeCallbacksAndMessages(null);
	}
	
	//---当前时间---
	public String getdate() {
			
			// A new SimpleDateFormat is built on each call, so no formatter is shared between
			// threads.
			Date date= new Date();
			
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			
			return df.format(date);
			
		}
	
	
	/**
	 * Set when the instance is created, before onCreate. Later it is replaced by the first row's
	 * time after a refresh.
	 */
	String endTime=getdate();
	/**
	 * The sequence number the next delivered message must carry; it starts at 1 and rises by one
	 * per accepted message.
	 */
	int currentSequence = 1;
	
	/**
	 * Text before and after a picture marker, held here until MakePicTask joins it with the
	 * decoded image.
	 */
	String returnMsg1="";
	String returnMsg2="";
	
	//获得手机的mac地址
	public String getLocalMacAddress() {
		// Reads the MAC address from the current Wi-Fi connection info; it is sent along when the
		// session is created.
		WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
		WifiInfo info = wifiManager.getConnectionInfo();
		return info.getMacAddress();
	}
	
	/**
	 * Static and never changed in the shown code, so every session request sends "0".
	 */
	static String preClient="0";
	
	/**
	 * Static nested handler that reaches the activity only through the six field; the switch
	 * handles codes 2 and 6, and the if chain below handles the rest.
	 */
	static class ChatMessageHandler extends Handler {
		final RtChatCustomManagerSix six;

		ChatMessageHandler(RtChatCustomManagerSix activity) {
			six = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// A chat row passed in from elsewhere gets stamped with endTime, the current history
			// boundary, rather than the current time.
			case 2:
				RtChatBean newRtChatbean = (RtChatBean) msg.getData()
						.getSerializable("newchat");
				newRtChatbean.setChat_time(six.endTime);
				six.rtChatCustomerFirstAdapter.notifyDataSetChange("202015",
						newRtChatbean);
				// Selecting one past the row count asks the list to show its end.
				int count = six.rtChatCustomerFirstAdapter.getCount() + 1;
				six.rt_chat_customer_first_chart_List.setSelection(count);
				break;
			case 6: // 清空当前聊天记录
				six.rtChatCustomerFirstAdapter.clearList();
				// Deletes the stored history for "202015" as well, so a later pull-to-refresh has
				// nothing to reload.
				new ChatMessageManager(six).deleteCurrentHistoryData("202015");
				break;

			}
			// 获取服务器分配授权码的消息返回
			if (msg.what == 21) {
				XmlNode before1 = new XmlNode();
				String xml3 = (String) msg.obj;
				StringReader read = new StringReader(xml3);
				InputSource source = new InputSource(read);
				// The reply is decoded as GBK no matter what its own XML declaration says.
				source.setEncoding("GBK");
				before1.parse(source);

				XmlNode result = before1.getChild("result");
				if (result != null) {
					String code = result.getChildText("code");
					// Only a result code of "0" is handled; any other code, or a missing result or
					// response node, ends handling silently.
					if (code != null && code.equals("0")) {
						XmlNode response = before1.getChild("response");
						if (response != null) {
							six.authCode = response
									.getChildText("authorization-code");
							if (six.executorService == null) {
								six.executorService = Executors
										.newCachedThreadPool();
							}
							// The session request uses the MAC address, the auth code, curLinkNode
							// and the work number stored under "202015", and replies to this
							// handler as code 23.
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
							// The poll starts at once and repeats every 5000 ms on the Timer
							// thread until onDestroy cancels it.
							if (six.timer == null) {
								six.timer = new Timer();
							}

							six.timer.schedule(new PollMessagesTask(this), 0, 5000);
							if (ApplicationGlobal.threadList == null) {
								ApplicationGlobal.threadList = new ArrayList();
							}
							// The close-session thread is only added to the shared list here, not
							// started.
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
								// The static sequence takes the server's value before the check,
								// so the next poll sends it even when this message is skipped.
								// Example: currentSequence is 1 and the reply carries 1, so the
								// message is shown and currentSequence becomes 2; if the same
								// reply comes back again, 1 no longer matches and it is ignored.
								RtChatCustomManagerSix.sequence = Integer
										.parseInt(requestList.get(0).getAttribute(
												"sequence"));
								Logger.log("system",
										"服务端返回的sequence："
												+ RtChatCustomManagerSix.sequence);
								if (six.currentSequence == RtChatCustomManagerSix.sequence) {
									six.currentSequence++;
									// Only the first request element of a reply is read.
									if (requestList.get(0).getAttribute("command")
											.equals("closesession")) {
										six.sessionTicket = null;
									}
									XmlNode message = requestList.get(0).getChild(
											"message");
									if (message != null) {
										String msgText = message.getText();
										Logger.log("system", msgText);
										// Kept globally so MakePicTask can stamp the picture row
										// with the server's time.
										ApplicationGlobal.dateTime = message.getAttribute("date-time");
										if (msgText != null) {
											// Example: for "hi{$PIC|p/a.jpg$}bye" the marker
											// starts at 2, so the URL runs from 8 to the "$}" at
											// 15, giving "p/a.jpg"; returnMsg1 is "hi" and
											// returnMsg2 is "bye".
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
												// The file name is the part after the last slash,
												// "a.jpg" in the example above; flag "1" routes the
												// download reply to MakePicTask.
												String fileName = simpleURL.substring(simpleURL.lastIndexOf("/") + 1);
												MyThread_DownFile urlThread = new MyThread_DownFile(
														six.rtChatCustomManagerhandler,
														simpleURL, fileName, "1");
												six.executorService.execute(urlThread);
											} else if (msgText.contains("{$FILE|")) {
												// The URL starts six characters after the first "$",
												// so for text beginning "{$FILE|" it starts at index
												// 7, just after the bar; flag "2" marks it as a
												// file.
												String simpleURL = msgText.substring(
														msgText.indexOf("$") + 6,
														msgText.indexOf("$}"));
												String fileName = simpleURL.substring(simpleURL.lastIndexOf("/") + 1);
												MyThread_DownFile urlThread = new MyThread_DownFile(
														six.rtChatCustomManagerhandler,
														simpleURL, fileName, "2");
												six.executorService.execute(urlThread);
											} else {
												// Plain text is turned into expression content by
												// My_map before it is shown as an incoming row with
												// currentSign 0 and flag 0.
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

												// Each shown message raises the shared counter and
												// sends it with the key "202015" to the parent as
												// code 48; code 49 resets the counter.
												Message message1 = new Message();
												message1.what = 48;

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
				// Code 38 starts the request chain: auth code (21), then session (23), then
				// polling (24).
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
				// The download thread reports back with the flag given when it was started: "1" is
				// a picture, "2" is a file.
				String flag = msg.getData().getString("flag");
				if (flag.equals("1")) {
					String filename = msg.getData().getString("filename");
					// Decoding runs off the main thread; the finished row comes back as code 53.
					new MakePicTask(six, filename).execute();

				} else if (flag.equals("2")) {
					// A downloaded file is shown as a row with currentSign 2 that holds the local
					// path.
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

		// Polls the server for new messages of the current session
		static class PollMessagesTask extends TimerTask {
			final ChatMessageHandler handler;

			PollMessagesTask(ChatMessageHandler chatHandler) {
				handler = chatHandler;
			}

			@Override
			public void run() {
		
				// Runs on the Timer thread; it only hands a fetch to the executor, so a slow
				// request does not delay the next tick.
				if(handler.six.executorService==null)
				{
					handler.six.executorService=Executors.newCachedThreadPool();
				}
				// Each poll sends the current session ticket and the latest sequence, and the
				// reply arrives as code 24.
				MyThread_getCache getCache=new MyThread_getCache(null,handler.six.sessionTicket,RtChatCustomManagerSix.sequence,handler.six.rtChatCustomManagerhandler);
				handler.six.executorService.execute(getCache);
			}
		}
	}

	/**
	 * A tap on any row sends code 51 to the parent, whatever row was tapped.
	 */
	static class RowClickListener implements AdapterView.OnItemClickListener {
		final RtChatCustomManagerSix six;

		RowClickListener(RtChatCustomManagerSix activity) {
			six = activity;
		}

		@Override
		public void onItemClick(AdapterView arg0, View arg1, int arg2, long arg3) {
			ApplicationGlobal.parentHandler.sendEmptyMessage(51);
		}
	}

	static class HistoryRefreshListener implements MyListView.OnRefreshListener {
		final RtChatCustomManagerSix six;

		HistoryRefreshListener(RtChatCustomManagerSix activity) {
			six = activity;
		}

		@Override
		public void onRefresh() {
			// Asks the database for rows of "202015" for the current client, bounded by endTime.
			ArrayList list = ApplicationGlobal.chatMessageManager.selectChatContent(
					"202015", six.endTime, six.curClient);
			// An empty result loads nothing, but the refresh header is still closed below.
			if (list != null && list.size() > 0) {
				six.position = six.position + 10;

				// Stored picture rows (currentSign 1) are decoded with inSampleSize 6, not at full
				// size.
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = false;
				options.inSampleSize = 6;
				for (int i = 0; i < list.size(); i++) {
					Bitmap bitmap;
					if (((RtChatBean) list.get(i)).getCurrentSign() == 1) {
						bitmap = BitmapFactory.decodeFile(((RtChatBean) list.get(i))
								.getPicPath(), options);
						((RtChatBean) list.get(i)).setBitmap(bitmap);
					}
				}
				Logger.log("system", "send " + six.endTime);
				six.rtChatCustomerFirstAdapter.addList(list);
				// Selecting the count of added rows keeps the row that was on top before the load
				// in view.
				six.	rt_chat_customer_first_chart_List.setSelection(list.size());
				// The first row's time becomes the new endTime, so the next refresh passes that
				// time to the query.
				if (six.rtChatCustomerFirstAdapter.getAllList().size() > 0) {
					six.endTime = six.rtChatCustomerFirstAdapter
							.getAllList().get(0).getChat_time();
				}
			}

			six.rt_chat_customer_first_chart_List.onRefreshComplete();
		}
	}

	/**
	 * Decodes a downloaded picture in the background and posts it to the handler as code 53.
	 */
	static class MakePicTask extends AsyncTask<Void, Void, Bitmap> {
		final RtChatCustomManagerSix six;
		String filename = "";

		MakePicTask(RtChatCustomManagerSix activity,
				String path) {
			six = activity;
			filename = path;
		}

		@Override
		protected Bitmap doInBackground(Void... arrayOfVoid) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = false;
			options.inSampleSize = 6;
			return BitmapFactory.decodeFile(filename, options);
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			super.onPostExecute(bitmap);

			// The bitmap is joined with the text saved from around the picture marker into one
			// spannable content.
			SpannableString spannableString = ImageToString
					.bitmapToSpannableString2(six, bitmap, six.returnMsg1,
							six.returnMsg2);

			RtChatBean chatBean = new RtChatBean();
			chatBean.setCurrentSign(0);
			chatBean.setFlag(0);
			chatBean.setContent(spannableString);
			chatBean.setContentImg(spannableString);
			chatBean.setChat_time(ApplicationGlobal.dateTime);

			Message message = new Message();
			message.what = 53;
			message.obj = chatBean;
			// Sent through the handler instead of being added here, so code 53 does the adapter
			// update and the counting.
			six.rtChatCustomManagerhandler.sendMessage(message);
		}
	}
}
