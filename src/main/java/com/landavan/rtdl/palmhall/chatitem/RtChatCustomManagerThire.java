/*
 * Runs a customer-service chat screen that talks to a server through background threads and
 * handles every server reply in one main-thread Handler keyed by message code. The chain starts
 * when code 38 arrives: an auth code is requested (reply 21), a session is created (reply 23), and
 * then a timer polls the message cache every five seconds (reply 24). Text replies go straight
 * into the list adapter, while picture and file replies are first downloaded (reply 52); pictures
 * are then decoded in MakePicTask and come back as code 53. Each shown server message also sends
 * code 48 with an unread count to ApplicationGlobal.parentHandler.
 */
package com.landavan.rtdl.palmhall.chatitem;

import android.app.Activity;
import android.content.Context;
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

/**
 * Global entries written here (handler, session ticket, stored history) all use the key "202012",
 * so a later put under that key replaces this screen's entry.
 */
public class RtChatCustomManagerThire extends Activity {

	
	private ArrayList rtChatBeanList = new ArrayList();// 集合数据源

	RtchatManagerCustomerManagerAdapter rtChatCustomerFirstAdapter;// 适配器对象
	/**
	 * Only ever read here: it is passed unchanged to each createSession call.
	 */
	static String preClient = "0";// 创建会话时传入的前一客户端标识
	MyListView rt_chat_customer_first_chart_List;// 无分页客服对话框

	String sessionTicket;// 会话 ID
	/**
	 * Holds the last sequence the server returned; the polling task reads it at each run, so a new
	 * value is used on the next poll.
	 */
	static int sequence = 0;// 序号
	String curLinkNode = "gh_mobile_app1";// 连接节点
	Timer timer = null;// 定时器，服务获取数据
	String authCode;// 认证码

	ExecutorService executorService;// 创建一个线程池管理对象

	
	String curClient = "";// 当前客户端
	int position = 0;// 总个数 显示到对话框中
	// 定义handler类
	Handler rtChatCustomManagerhandler = new Handler() {
		public void handleMessage(Message msg) // 新建消息处理方法
		{
			switch (msg.what) {

			case 2:// 获取最新消息
				RtChatBean rtchatBean = (RtChatBean) msg.getData()
						.getSerializable("newchat");
				// A live message is stamped with endTime, the screen's current time bound, not
				// with a time from the server.
				rtchatBean.setChat_time(endTime);
				rtChatCustomerFirstAdapter.notifyDataSetChange("202012",
						rtchatBean);
				rt_chat_customer_first_chart_List
						.setSelection(rtChatCustomerFirstAdapter.getCount() + 1);
				break;

			case 6:// 清空聊天消息
				rtChatCustomerFirstAdapter.clearList();// 刷新界面
				ChatMessageManager chatMessageManager = new ChatMessageManager(
						RtChatCustomManagerThire.this);
				// Clears the screen and also deletes the stored history for this key, so
				// pull-to-refresh cannot bring those messages back.
				chatMessageManager.deleteCurrentHistoryData("202012");// 删除相应节点的聊天记录
				break;
			}

			if (msg.what == 21) {// 获取认证码后创建会话
				XmlNode root = new XmlNode();
				String str = (String) msg.obj;
				StringReader stringInput = new StringReader(str);
				InputSource sourceInput = new InputSource(stringInput);
				// Replies are parsed as GBK text; the same three-step parse is repeated for codes
				// 23 and 24.
				sourceInput.setEncoding("GBK");
				root.parse(sourceInput);
				XmlNode re = root.getChild("result");
				if (re != null) {
					String code1 = re.getChildText("code");
					// Only result code "0" moves on; any other code, or a missing result or
					// response node, ends the handling with no retry.
					if (code1 != null && code1.equals("0")) {
						XmlNode response = root.getChild("response");
						if (response != null) {
							authCode = response
									.getChildText("authorization-code");
							if (executorService == null) {
								executorService = Executors
										.newCachedThreadPool();
							}
							// The session request carries the Wi-Fi MAC address, preClient, the
							// new auth code, the link node and the work number stored under
							// "202012"; its reply returns as code 23.
							executorService
									.execute(new MyThread_createSession(
											getLocalMacAddress(), preClient,
											authCode, curLinkNode, false,
											"254", ApplicationGlobal.worknoMap.get("202012"),
											rtChatCustomManagerhandler));
						}
					}
				}
			}

			else if (msg.what == 23) {// 获得sessionTicket标记
				XmlNode root = new XmlNode();
				String str = (String) msg.obj;
				StringReader stringInput = new StringReader(str);
				InputSource sourceInput = new InputSource(stringInput);
				sourceInput.setEncoding("GBK");
				root.parse(sourceInput);
				XmlNode re = root.getChild("result");
				if (re != null) {
					String code1 = re.getChildText("code");
					if (code1 != null && code1.equals("0")) {
						XmlNode response = root.getChild("response");
						if (response != null) {// 获取标记值

							sessionTicket = response
									.getChildText("session-ticket");

							// The ticket is also published globally so other code can find this
							// screen's session.
							ApplicationGlobal.allSessionTicketList.put("202012", sessionTicket);

							if (timer == null) {
								timer = new Timer();
							}
							// Starts at once and repeats every 5000 ms; each run reads
							// sessionTicket and sequence again, so later changes from code 24 take
							// effect on the next poll.
							timer.schedule(new TimerTask() {
								@Override
								public void run() {// 执行服务获取数据
									if (executorService == null) {
										executorService = Executors
												.newCachedThreadPool();
									}
									executorService
											.execute(new MyThread_getCache(
													null,
													sessionTicket,
													sequence,
													rtChatCustomManagerhandler));
								}
							}, 0L, 5000L);// 每5秒拉取一次缓存消息

							if (ApplicationGlobal.threadList == null) {
								ApplicationGlobal.threadList = new ArrayList();
							}
							// The close-session thread is only stored in the global list here, not
							// started.
							ApplicationGlobal.threadList
									.add(new MyThread_closeSession(sessionTicket));
						}
					}
				}
			} else if (msg.what == 24) {// 获取标记序号
				XmlNode root = new XmlNode();
				String str = (String) msg.obj;
				StringReader stringInput = new StringReader(str);
				InputSource sourceInput = new InputSource(stringInput);
				sourceInput.setEncoding("GBK");
				root.parse(sourceInput);
				XmlNode re = root.getChild("result");
				if (re != null) {
					String code1 = re.getChildText("code");
					if (code1 != null && code1.equals("0")) {
						XmlNode response = root.getChild("response");
						if (response != null) {
							XmlNodeList request = response
									.getChildren("request");
							if (request != null && request.size() > 0) {
								// 获取序号
								sequence = Integer.parseInt(request.get(0)
										.getAttribute("sequence"));
								Logger.debug("system", "服务端返回的sequence："
										+ sequence);
								if (currentSequence == sequence) {
									currentSequence++;
									if (request.get(0).getAttribute("command")
											.equals("closesession")) {
										// Later polls pass a null ticket until a new session sets
										// one.
										sessionTicket = null;// 释放标记
									}
									XmlNode message = request.get(0).getChild(
											"message");
									if (message != null) {// 获取回复内容
										String content = message.getText();
										Logger.debug("system", content);
										String time = message
												.getAttribute("date-time");
										// Kept globally because MakePicTask reads it later as the
										// time of the picture message.
										ApplicationGlobal.dateTime = time;
										// 获取图片回复内容
										if (content != null) {
											if (content.contains("{$PIC|")) {
												// For "hi{$PIC|/a/b.jpg$}bye" this gives fileName
												// "/a/b.jpg", returnMsg1 "hi", returnMsg2 "bye" and
												// subFileName "b.jpg"; the +6 skips the
												// six-character marker.
												String fileName = content
														.substring(
																content.indexOf("{$PIC|") + 6,
																content.indexOf("$}"));
												// The text around the picture is stored in fields,
												// and MakePicTask reads whatever they hold when it
												// finishes.
												returnMsg1 = content
														.substring(0,content.indexOf("{$PIC|"));
												returnMsg2 = content
														.substring(content.lastIndexOf("$}") + 2,
																content.length());
												if (executorService == null) {
													executorService = Executors
															.newCachedThreadPool();
												}
												String subFileName = fileName
														.substring(
																fileName.lastIndexOf("/") + 1);
												executorService
														.execute(new MyThread_DownFile(
																rtChatCustomManagerhandler, fileName,
																subFileName, "1"));
											} else if (content.contains("{$FILE|")) {
												// When the marker's "$" is the first one in the
												// text, +6 lands just past "{$FILE|"; the download
												// reports back with flag "2".
												String fileName = content
														.substring(
																content.indexOf("$") + 6,
																content.indexOf("$}"));
												String subFileName = fileName.substring(fileName.lastIndexOf("/") + 1);
												executorService
														.execute(new MyThread_DownFile(
																rtChatCustomManagerhandler, fileName,
																subFileName, "2"));
											} else {// 获取文本回复内容

												// Plain text is turned into a spannable with
												// expression images by My_map and shown as a message
												// from the other side (sign 0).
												My_map myMap = new My_map(
														RtChatCustomManagerThire.this);
												RtChatBean rtchatBean = new RtChatBean();
												rtchatBean
														.setCurrentSign(0);// 对方对话
												rtchatBean.setFlag(0);
												rtchatBean
														.setContent(myMap.getExpressionString(content.trim()));
												rtChatCustomerFirstAdapter
														.notifyDataSetChange("202012",
																rtchatBean);
												rt_chat_customer_first_chart_List
														.setSelection(rtChatCustomerFirstAdapter
																.getCount() + 1);

												// The counter goes up before it is bundled, so a
												// count of 0 goes out as "1"; code 49 sets it back
												// to 0.
												Message m = new Message();
												m.what = 48;
												ApplicationGlobal.rt_chat_customer_manager_thrie++;
												Bundle bundle = new Bundle();
												bundle.putString("msg1",
														"202012");
												bundle.putString(
														"msg2",
														ApplicationGlobal.rt_chat_customer_manager_thrie
																+ "");
												m.setData(bundle);
												ApplicationGlobal.parentHandler
														.sendMessage(m);
											}
										}
									}
								}
							}
						}
					}
				}
			} else if (msg.what == 38) {
				// The flag lets only the first 38 start the auth request; onDestroy sets it back
				// to true.
				if (isNotReq) {
					if (executorService == null) {
						executorService = Executors.newCachedThreadPool();
					}
					executorService
							.execute(new MyThread_getAuthCode(
									rtChatCustomManagerhandler));
					isNotReq = false;
				}
			}  else if (msg.what == 49) {
				ApplicationGlobal.rt_chat_customer_manager_thrie = 0;
			}   else if (msg.what == 50) {
				rt_chat_customer_first_chart_List.onRefreshComplete();
			}
			 else if (msg.what == 52) {
				String flag = msg.getData().getString("flag");
				// The flag is the one given to MyThread_DownFile: "1" means a picture to decode,
				// "2" means a file shown by its path.
				if (flag.equals("1")) {
					String filename = msg.getData().getString("filename");
					new MakePicTask(RtChatCustomManagerThire.this, filename)
							.execute();
				} 
				 else if (flag.equals("2")) {
					 RtChatBean rtchatBean = new RtChatBean();
					 // Sign 2 marks a file entry, and the adapter gets the local path of the
					 // download.
					 rtchatBean.setCurrentSign(2);// 对方对话
					 rtchatBean.setFlag(0);
					 rtchatBean.setVideoPath(msg.getData().getString("filename"));
					 rtChatCustomerFirstAdapter
							 .notifyDataSetChange("202012",
									 rtchatBean);
					 rt_chat_customer_first_chart_List
							 .setSelection(rtChatCustomerFirstAdapter.getCount() + 1);

					 Message m = new Message();
					 m.what = 48;
					 ApplicationGlobal.rt_chat_customer_manager_thrie++;
					 Bundle bundle = new Bundle();
					 bundle.putString("msg1",
							 "202012");
					 bundle.putString(
							 "msg2",
							 ApplicationGlobal.rt_chat_customer_manager_thrie
									 + "");
					 m.setData(bundle);
					 ApplicationGlobal.parentHandler
							 .sendMessage(m);
				}
			}  else if (msg.what == 53) {

				// Code 53 comes from MakePicTask, so decoded pictures reach the list through the
				// same append, scroll and count steps as text.
				RtChatBean rtchatBean = (RtChatBean) msg.obj;
				rtChatCustomerFirstAdapter
						.notifyDataSetChange(
								"202012",
								rtchatBean);
				rt_chat_customer_first_chart_List
						.setSelection(rtChatCustomerFirstAdapter
								.getCount() + 1);

				Message m = new Message();
				m.what = 48;
				ApplicationGlobal.rt_chat_customer_manager_thrie++;
				Bundle bundle = new Bundle();
				bundle.putString(
						"msg1",
						"202012");
				bundle.putString(
						"msg2",
						ApplicationGlobal.rt_chat_customer_manager_thrie
								+ "");
				m.setData(bundle);
				ApplicationGlobal.parentHandler
						.sendMessage(m);
			}
		}
	};

	// 处理服务器返回的图片文字回复
	class MakePicTask extends AsyncTask<Void, Void, Bitmap> {
		RtChatCustomManagerThire activity;
		String filename = "";

		MakePicTask(RtChatCustomManagerThire activity, String filename) {
			this.activity = activity;
			this.filename = filename;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {

			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = false;
			opts.inSampleSize = 6;
			return BitmapFactory.decodeFile(filename, opts);
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			super.onPostExecute(bitmap);
			SpannableString spanText = ImageToString.bitmapToSpannableString2(activity,
					bitmap, returnMsg1, returnMsg2);

			RtChatBean rtchatBean = new RtChatBean();
			rtchatBean.setCurrentSign(0);// 服务器返回内容
			rtchatBean.setFlag(0);
			rtchatBean.setContent(spanText);
			rtchatBean.setContentImg(spanText);
			rtchatBean.setChat_time(ApplicationGlobal.dateTime);
			Message msg = new Message();
			msg.what = 53;
			msg.obj = rtchatBean;
			activity.rtChatCustomManagerhandler.sendMessage(msg);
		}
	}

	boolean isNotReq = true;// 是否第一次请求

	/**
	 * Set when the instance is created. It changes after each history load, and is the time bound
	 * for the next history query.
	 */
	String endTime = getdate();// 显示到对话框中的时间

	/**
	 * Instance field, starting at 1. sequence is static, but is reset when an instance starts.
	 */
	int currentSequence = 1;//当前的标记序号

	
	String returnMsg1 = "";
	String returnMsg2 = "";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
			// Window features must be requested before content is set, so this call comes before
			// setContentView.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			super.onCreate(savedInstanceState);

			setContentView(R.layout.rtchatcustomerfirst);
			init();

		}

		@Override
		protected void onDestroy() {
			super.onDestroy();
			
			// Stops polling; the executor threads and the queued close-session thread are left as
			// they are.
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
			// The entry is removed only if it still holds this instance's handler, so a newer
			// screen's registration under the same key is kept.
			if (ApplicationGlobal.allHandlerList.get("202012") == rtChatCustomManagerhandler) {
				ApplicationGlobal.allHandlerList.remove("202012");
			}
			
			// Lets the auth request run again if this object receives code 38 later.
			isNotReq = true;
		}

		
		// 初始化数据
		private void init() {

			
			// The current page has priority over the dialog; if both are null, curClient stays an
			// empty string.
			if (AppController.currentPage != null) {
				
				curClient = AppController.currentPage.clientNo;
			} else if (AppController.mineDialog != null) {
				
				curClient = AppController.mineDialog.clientNo;
			}
			
			// Resets the static sequence so a new screen does not go on from a count left by an
			// earlier one.
			sequence = 0;
			ApplicationGlobal.allHandlerList.put("202012", rtChatCustomManagerhandler);

			rt_chat_customer_first_chart_List = (MyListView) findViewById(R.id.rt_chat_customer_first_chart_List);
			// 获取适配器对象
			rtChatCustomerFirstAdapter = new RtchatManagerCustomerManagerAdapter(
					RtChatCustomManagerThire.this, rtChatBeanList); 

			rt_chat_customer_first_chart_List
					.setAdapter(rtChatCustomerFirstAdapter);
			rt_chat_customer_first_chart_List
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView parent, View view,
								int position, long id) {
							// A tap on any row only tells the parent screen with code 51; the
							// row's position is not sent.
							ApplicationGlobal.parentHandler.sendEmptyMessage(51);
						}
					});
			// 下拉刷新
			rt_chat_customer_first_chart_List
					.setonRefreshListener(new MyListView.OnRefreshListener() {
						@Override
						public void onRefresh() {
							// 获取本地消息记录
							ArrayList list = ApplicationGlobal.chatMessageManager.selectChatContent("202012",endTime,
									curClient);

							if (list != null && list.size() > 0) {
								position += 10;

								BitmapFactory.Options opts = new BitmapFactory.Options();
								opts.inJustDecodeBounds = false;
								opts.inSampleSize = 6;
								// Only rows with sign 1 get a bitmap decoded from their picture
								// path, with the same sampling as MakePicTask.
								for (int i = 0; i < list.size(); i++) {
									if (((RtChatBean) list.get(i))
											.getCurrentSign() == 1) {
										Bitmap bmp = BitmapFactory.decodeFile((
												(RtChatBean) list.get(i))
												.getPicPath(), opts);
										((RtChatBean) list.get(i))
												.setBitmap(bmp);
									}
								}

								Logger.debug("system", "send " + endTime);
								rtChatCustomerFirstAdapter.addList(list);
								rt_chat_customer_first_chart_List
										.setSelection(list.size());
								
								if (rtChatCustomerFirstAdapter.getAllList()
										.size() > 0) {
									// The first row's time becomes the new bound, so each pull
									// asks for history older than the oldest row shown.
									endTime = rtChatCustomerFirstAdapter
											.getAllList().get(0).getChat_time();
									
								}

							}

							rt_chat_customer_first_chart_List
									.onRefreshComplete();
						}
					});
		}
		
		// 获取本机MAC地址
		public String getLocalMacAddress() {  
		    // Reads the address of the current Wi-Fi connection through WifiManager; its only use
		    // here is the createSession request.
		    WifiManager wifi = (WifiManager) this  
		            .getSystemService(Context.WIFI_SERVICE);  
		    WifiInfo info = wifi.getConnectionInfo();  
		    return info.getMacAddress();  
		}
		
		/**
		 * Returns local time as text such as "yyyy-MM-dd HH:mm:ss", the format that endTime and
		 * the history query use.
		 */
		public String getdate() {
			// 得到当前系统时间
			Date date = new Date();
			SimpleDateFormat myformat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			String enddate = myformat.format(date);
			return enddate;
		}
	
	
}
