/*
 * Runs a live customer-service chat screen. It first loads stored history from the local chat
 * store in pages of ten, and it opens a server session through a chain of worker threads that
 * report back to one Handler with XML text. Message 38 or 55 starts an auth-code request, reply 21
 * creates the session, reply 23 stores the ticket and starts polling, and each poll reply (24) is
 * parsed into text, picture or file rows. The Handler and the poll share the sequence counters,
 * and these decide which server messages are shown and when the session counts as ended.
 */
package com.landavan.rtdl.palmhall.chatitem;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

import com.landavan.R;
import com.landavan.android.simple.tool.Logger;
import com.landavan.android.simple.tool.XmlNode;
import com.landavan.android.simple.tool.XmlNodeList;
import com.landavan.rtdl.palmhall.adapter.RtchatManagerCustomerManagerAdapter;
import com.landavan.rtdl.palmhall.bean.ChatGetClientBean;
import com.landavan.rtdl.palmhall.bean.My_map;
import com.landavan.rtdl.palmhall.bean.RtChatBean;
import com.landavan.rtdl.palmhall.db.ChatMessageManager;
import com.landavan.rtdl.palmhall.thread.MyThread_DownFile;
import com.landavan.rtdl.palmhall.thread.MyThread_closeSession;
import com.landavan.rtdl.palmhall.thread.MyThread_createSession;
import com.landavan.rtdl.palmhall.thread.MyThread_getAuthCode;
import com.landavan.rtdl.palmhall.thread.MyThread_getCache;
import com.landavan.rtdl.palmhall.thread.MyThread_getstate;
import com.landavan.rtdl.palmhall.ui.MyListView;
import com.landavan.rtdl.palmhall.ui.MyListView.OnRefreshListener;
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

public class RtChatMessage extends Activity {

	/**
	 * Backing list handed to the adapter at construction; rows are added through the adapter,
	 * never through this field directly.
	 */
	private ArrayList<RtChatBean> rtChatBeanList = new ArrayList<RtChatBean>();
	RtchatManagerCustomerManagerAdapter rtChatMessageAdapter;
	MyListView rt_chat_message_chart_List;
	ExecutorService executorService;
	String authCode;
	String sessionTicket;
	/**
	 * Static, so every instance shares it; the handler stores the last server sequence here and
	 * each poll sends it back, and a session end or message 38 resets it to 0.
	 */
	static int sequence = 0;
	Timer timer = null;
	static String preClient = "0";
	String curClient = "";
	/**
	 * position and pre_position bound the page [pre_position, position) of rtChatBeanlist that is
	 * shown next, and each refresh moves the page down by at most ten rows.
	 */
	int position = 0;
	int pre_position = 0;
	/**
	 * Full stored history, loaded once; while it is null a pull-to-refresh does the first load,
	 * and after that each pull shows the next older page.
	 */
	ArrayList<RtChatBean> rtChatBeanlist = null;
	ArrayList<RtChatBean> historyList = null;
	/**
	 * Cleared when the session ends so later poll replies are ignored; messages 38 and 55 set it
	 * again.
	 */
	boolean canShowMessage = true;
	String oldMessage = "";

	protected void onCreate(Bundle savedInstanceState) {
		// Android requires window features to be requested before content is set, so this must run
		// before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rtchatmessage);
		init();
	}

	/**
	 * Maps the EXIF orientation to 90, 180 or 270 degrees; any other value, a missing tag (read as
	 * normal) or an IOException while reading the file gives 0.
	 */
	public static int readPictureDegree(String path) {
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
	 * Takes the top-left region of the bitmap, capped at 350 pixels per side, and rotates it by
	 * degree. For example, a 600x200 source turned 90 degrees yields a region of 350x200, which
	 * becomes 200x350.
	 */
	protected Bitmap reSetPic(int degree, Bitmap bitmap) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int aimWidth = width;
		int aimHeight = height;
		if (width >= 350) {
			aimWidth = 350;
		}
		if (height >= 350) {
			aimHeight = 350;
		}
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, aimWidth,
				aimHeight, matrix, false);// 旋转后的图片
		return resizedBitmap;
	}

	private void init() {
		// Registers this handler in the global tables under key "202001" so that worker threads
		// and other screens can post to it by that key.
		curClient = ImageToString.getClientNo();
		ApplicationGlobal.allHandlerList.put("202001",
				rtChatMessagehandler);
		ApplicationGlobal.allHandler.add(rtChatMessagehandler);

		rt_chat_message_chart_List = (MyListView) findViewById(R.id.rt_chat_message_chart_List);

		rtChatMessageAdapter = new RtchatManagerCustomerManagerAdapter(this,
				rtChatBeanList);
		rt_chat_message_chart_List.setAdapter(rtChatMessageAdapter);

		// The first run happens on a plain thread, but it reschedules itself through the handler,
		// so every later run happens on the handler's thread.
		new Thread(customerState).start();
		
		rt_chat_message_chart_List.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				// A tap on any row sends only message 51 to the parent handler; the row position
				// is not used.
				ApplicationGlobal.parentHandler.sendEmptyMessage(51);
			}
			
		});

		rt_chat_message_chart_List.setonRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {

				// The first pull loads the whole stored list. The time of the adapter's first row,
				// or the current time when the adapter is empty, is passed as the lastTime bound.
				if (rtChatBeanlist == null) {
					String lastTime = rtChatMessageAdapter.getAllList().size() == 0 ? getdate()
							: rtChatMessageAdapter.getAllList().get(0)
									.getChat_time();
					rtChatBeanlist = ApplicationGlobal.chatMessageManager
							.selectChatContent("202001", lastTime,
									curClient);
					if (rtChatBeanlist != null && rtChatBeanlist.size() > 0) {
						// Worked example: 25 stored rows give position 25 and pre_position 15, so
						// rows 15..24 are shown first. With 4 rows, pre_position is clamped to 0.
						position = rtChatBeanlist.size();
						if (position > 0) {
							pre_position = position - 10;
							if (pre_position < 0) {
								pre_position = 0;
							}

							historyList = getHistoryList(pre_position, position);
							BitmapFactory.Options bitmapoptions = new BitmapFactory.Options();
							bitmapoptions.inJustDecodeBounds = false;
							// A sample size of 6 makes the decoder return a much smaller bitmap
							// than the file, which keeps each history picture small in memory.
							bitmapoptions.inSampleSize = 6;

							for (int i = 0; i < historyList.size(); i++) {
								// Rows with sign 1 get a rotated, cropped Bitmap. Rows with sign 0
								// and a non-empty path get their picture as a SpannableString
								// image instead.
								if (historyList.get(i).getCurrentSign() == 1) {
									Bitmap tempBit = BitmapFactory
											.decodeFile(historyList.get(i)
													.getPicPath(),
													bitmapoptions);
									if (tempBit != null) {
										int digree = RtChatMessage
												.readPictureDegree(historyList
														.get(i).getPicPath());
										tempBit = reSetPic(digree, tempBit);
										historyList.get(i).setBitmap(tempBit);
									}
								}

								if (historyList.get(i).getCurrentSign() == 0) {
									if (!historyList.get(i).getPicPath()
											.equals("")) {
										Bitmap tempBit = BitmapFactory
												.decodeFile(historyList.get(i)
														.getPicPath(),
														bitmapoptions);
										if (tempBit != null) {
											SpannableString myimage = ImageToString
													.bitmapToSpannableString2(
															RtChatMessage.this,
															tempBit, "", "");
											historyList.get(i).setContentImg(
													myimage);
										}
									}
								}
							}
							rtChatMessageAdapter.addList(historyList);
							rt_chat_message_chart_List.setSelection(historyList
									.size());
							// endTime follows the time of the adapter's first row; message 2 and
							// the session-end rows are stamped with it.
							if (rtChatMessageAdapter.getAllList().size() > 0) {
								endTime = rtChatMessageAdapter.getAllList()
										.get(0).getChat_time();
							}

						}
					} else {
						// When nothing is stored, the spinner is closed here and the method
						// returns before it reaches the shared onRefreshComplete at the end.
						rt_chat_message_chart_List.onRefreshComplete();
						return;
					}

				} else {

					// Paging example: from [5,15) the window moves to [0,5); one more pull gives
					// [0,0), which adds an empty page.
					position = pre_position;
					pre_position = pre_position - 10;
					if (pre_position < 0) {
						pre_position = 0;
					}
					historyList = getHistoryList(pre_position, position);

					BitmapFactory.Options bitmapoptions = new BitmapFactory.Options();
					bitmapoptions.inJustDecodeBounds = false;
					bitmapoptions.inSampleSize = 6;

					try {
						for (int i = 0; i < historyList.size(); i++) {
							if (historyList.get(i).getCurrentSign() == 1) {
								// This branch takes sign-1 pictures from the shared bitmap cache
								// at sample size 6. An OutOfMemoryError stops decoding but keeps
								// the images set so far, and the page is still added.
								Bitmap tempBit = ApplicationGlobal.bitmapCache
										.getBitmap(historyList.get(i)
												.getPicPath(), RtChatMessage.this, 6);
								if (tempBit != null) {
									int digree = RtChatMessage
											.readPictureDegree(historyList
													.get(i).getPicPath());
									tempBit = reSetPic(digree, tempBit);
									historyList.get(i).setBitmap(tempBit);
								}
							}

							if (historyList.get(i).getCurrentSign() == 0) {
								if (!historyList.get(i).getPicPath().equals("")) {
									Bitmap tempBit = BitmapFactory.decodeFile(
											historyList.get(i).getPicPath(),
											bitmapoptions);
									if (tempBit != null) {
										SpannableString myimage = ImageToString
												.bitmapToSpannableString2(
														RtChatMessage.this,
														tempBit, "", "");
										historyList.get(i).setContentImg(
												myimage);
									}
								}
							}
						}
					} catch (OutOfMemoryError e) {
						e.printStackTrace();
					}
					rtChatMessageAdapter.addList(historyList);
					rt_chat_message_chart_List.setSelection(historyList.size());

					if (rtChatMessageAdapter.getAllList().size() > 0) {
						endTime = rtChatMessageAdapter.getAllList().get(0)
								.getChat_time();
					}
				}

				rt_chat_message_chart_List.onRefreshComplete();
			}
		});

		// Runs the same first load when the screen is created, so it opens on the newest ten
		// stored rows and the first pull already goes to the paging branch.
		if (rtChatBeanlist == null) {
			String lastTime = rtChatMessageAdapter.getAllList().size() == 0 ? getdate()
					: rtChatMessageAdapter.getAllList().get(0).getChat_time();
			rtChatBeanlist = ApplicationGlobal.chatMessageManager
					.selectChatContent("202001", lastTime,
							curClient);

			if (rtChatBeanlist != null && rtChatBeanlist.size() > 0) {
				position = rtChatBeanlist.size();
				if (position > 0) {
					pre_position = position - 10;
					if (pre_position < 0) {
						pre_position = 0;
					}

					historyList = getHistoryList(pre_position, position);
					BitmapFactory.Options bitmapoptions = new BitmapFactory.Options();
					bitmapoptions.inJustDecodeBounds = false;
					bitmapoptions.inSampleSize = 6;
					for (int i = 0; i < historyList.size(); i++) {
						if (historyList.get(i).getCurrentSign() == 1) {
							Bitmap tempBit = BitmapFactory.decodeFile(
									historyList.get(i).getPicPath(),
									bitmapoptions);
							if (tempBit != null) {
								int digree = RtChatMessage
										.readPictureDegree(historyList.get(i)
												.getPicPath());
								tempBit = reSetPic(digree, tempBit);
								historyList.get(i).setBitmap(tempBit);
							}
						}
						if (historyList.get(i).getCurrentSign() == 0) {
							if (!historyList.get(i).getPicPath().equals("")) {
								Bitmap tempBit = BitmapFactory.decodeFile(
										historyList.get(i).getPicPath(),
										bitmapoptions);
								if (tempBit != null) {
									SpannableString myimage = ImageToString
											.bitmapToSpannableString2(
													RtChatMessage.this, tempBit,
													"", "");
									historyList.get(i).setContentImg(myimage);
								}
							}
						}
					}
					rtChatMessageAdapter.addList(historyList);
					rt_chat_message_chart_List.setSelection(historyList.size());
					if (rtChatMessageAdapter.getAllList().size() > 0) {
						endTime = rtChatMessageAdapter.getAllList().get(0)
								.getChat_time();
					}
				}

			} else {
				rt_chat_message_chart_List.onRefreshComplete();
				return;
			}

		}

	}

	/**
	 * Copies the rows start..end-1 of the stored history. It needs 0 <= start <= end <= size, and
	 * start == end returns an empty list.
	 */
	public ArrayList<RtChatBean> getHistoryList(int start, int end) {
		ArrayList<RtChatBean> list = new ArrayList<RtChatBean>();
		for (int i = start; i < end; i++) {
			list.add(rtChatBeanlist.get(i));
		}
		return list;
	}

	/**
	 * Reads the MAC address from the current Wi-Fi connection info; the value is passed as the
	 * first argument when a session is created.
	 */
	public String getLocalMacAddress() {
		WifiManager wifi = (WifiManager) this
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		return info.getMacAddress();
	}

	@Override
	protected void onDestroy() {
		// Cancels the timer and removes the pending poll and status runnables from the handler
		// queue. Setting isNotReq lets a later message 38 start a new auth chain.
		super.onDestroy();
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		rtChatMessagehandler.removeCallbacks(reqMessage);
		rtChatMessagehandler.removeCallbacks(customerState);
		isNotReq = true;

	}

	/**
	 * Created on the thread that builds the activity, so all handling, and every change to the
	 * shared fields made here, runs on that one looper without locks. Worker threads post numbered
	 * codes, with the XML reply text in obj.
	 */
	Handler rtChatMessagehandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				Bundle mBundle = msg.getData();
				RtChatBean mRtChatBean = (RtChatBean) mBundle
						.getSerializable("newchat");
				// A bean passed in with message 2 is stamped with endTime before it is appended,
				// and the selection past the last index scrolls to the end.
				mRtChatBean.setChat_time(endTime);
				if (rtChatMessageAdapter != null) {
					rtChatMessageAdapter.notifyDataSetChange(
							"202001", mRtChatBean);
				}
				rt_chat_message_chart_List.setSelection(rtChatMessageAdapter
						.getCount() + 1);
				break;
			case 6:
				// Message 6 clears the rows on screen and deletes the stored history for this key.
				rtChatMessageAdapter.clearList();
				new ChatMessageManager(RtChatMessage.this)
						.deleteCurrentHistoryData("202001");

				break;
			}
			// Auth reply: the code is stored and session creation is queued only when result/code
			// is "0", a response node exists and a client bean is registered for the key.
			if (msg.what == 21) {
				XmlNode xmlnode = new XmlNode();
				String xmlstring = (String) msg.obj;
				StringReader sr = new StringReader(xmlstring);
				InputSource is = new InputSource(sr);
				is.setEncoding("GBK");
				xmlnode.parse(is);
				XmlNode node = xmlnode.getChild("result");
				if (node != null) {
					String code = node.getChildText("code");
					if (code != null && code.equals("0")) {
						XmlNode node_item = xmlnode.getChild("response");
						if (node_item != null) {
							authCode = node_item
									.getChildText("authorization-code");
							if (executorService == null) {
								executorService = Executors
										.newCachedThreadPool();
							}
							if (ApplicationGlobal.getClientBeanList
									.get("202001") != null) {
								executorService
										.execute(new MyThread_createSession(
												getLocalMacAddress(),
												preClient,
												authCode,
												ApplicationGlobal.getClientBeanList
														.get("202001")
														.getIm_number(),
												false,
												ApplicationGlobal.getClientBeanList
														.get("202001")
														.getIm_type(),
												ApplicationGlobal.worknoMap
														.get("202001"),
												rtChatMessagehandler));
							}

						}
					}
				}
			} else if (msg.what == 23) {
				XmlNode xmlnode = new XmlNode();
				String xmlstring = (String) msg.obj;
				StringReader sr = new StringReader(xmlstring);
				InputSource is = new InputSource(sr);
				is.setEncoding("GBK");
				xmlnode.parse(is);
				XmlNode node = xmlnode.getChild("result");
				if (node != null) {
					String code = node.getChildText("code");
					if (code != null && code.equals("0")) {
						XmlNode node_item = xmlnode.getChild("response");
						if (node_item != null) {
							sessionTicket = node_item
									.getChildText("session-ticket");
							// Session reply: the ticket is published globally, the poll is
							// started, and the handler and runnable are registered so other code
							// can stop them. A close-session job for this ticket is queued in the
							// global list but not started here.
							ApplicationGlobal.allSessionTicketList.put(
									"202001", sessionTicket);
							// The first run of reqMessage happens on a new thread and reposts
							// itself to the handler, so later polls fire every 5000 ms on the
							// handler's thread.
							new Thread(reqMessage).start();
							ApplicationGlobal.reqhandlerThread
									.add(rtChatMessagehandler);
							ApplicationGlobal.reqRunnableThread.put(
									rtChatMessagehandler, reqMessage);
							if (ApplicationGlobal.threadList == null) {
								ApplicationGlobal.threadList = new ArrayList<MyThread_closeSession>();
							}
							ApplicationGlobal.threadList
									.add(new MyThread_closeSession(sessionTicket));
						}
					}
				}
			} else if (msg.what == 24) {
				XmlNode xmlnode = new XmlNode();
				String xmlstring = (String) msg.obj;
				StringReader sr = new StringReader(xmlstring);
				InputSource is = new InputSource(sr);
				is.setEncoding("GBK");
				xmlnode.parse(is);
				XmlNode node = xmlnode.getChild("result");
				if (node != null) {
					String code = node.getChildText("code");
					if (code != null && code.equals("0")) {
						XmlNode node_item = xmlnode.getChild("response");
						if (node_item != null) {
							XmlNodeList requests = node_item
									.getChildren("request");
							if (requests != null && requests.size() > 0) {
								sequence = Integer.parseInt(requests.get(0)
										.getAttribute("sequence"));
								// While the global flag is set, the counter takes the server's
								// number, so the first message of a new session is accepted.
								// Example: counter 7 and server 3 give counter 3, which passes the
								// check and becomes 4.
								if (ApplicationGlobal.rtchatmessageistogether) {
									currentSequence = sequence;
								}
								Logger.log("system", "服务端返回的sequence：" + sequence);
								// Example: counter 4 and server 4 show the message and move the
								// counter to 5; if the next poll returns 4 again, 5 > 4 skips it,
								// so a sequence is shown at most once until the counters are
								// reset.
								if (currentSequence <= sequence
										&& canShowMessage) {
									currentSequence = currentSequence + 1;
									String command = requests.get(0)
											.getAttribute("command");
									if (command.equals("closesession")) {
										// 删除缓存里面的session
										sessionTicket = null;
									}
									XmlNode message = requests.get(0).getChild(
											"message");
									if (message != null) {
										// Once a message arrives the flag is cleared, so later
										// replies are checked against this instance's own counter.
										ApplicationGlobal.rtchatmessageistogether = false;
										String content = message.getText();

										if (oldMessage.equals(content)
												&& currentSequence >= sequence) {
											currentSequence = sequence + 1;

										} else {
											Logger.log("system", "返回的消息内容："
													+ content);
											String sendData = message
													.getAttribute("date-time");
											// The message's date-time goes into both endTime and
											// the global dateTime; MakePicTask reads the global
											// value when it builds the picture row.
											endTime = sendData;
											ApplicationGlobal.dateTime = endTime;
											if (content != null
													&& !content.trim().equals(
															"")) {

												// Example: "hi{$PIC|x/y/b.jpg$}ok" gives the url
												// "x/y/b.jpg", the file name "b.jpg", returnMsg1
												// "hi" and returnMsg2 "ok". The download runs with
												// flag "1" and comes back as message 52.
												if (content.contains("{$PIC|")) {
													String imgUlr = content
															.substring(
																	content.indexOf("{$PIC|") + 6,
																	content.indexOf("$}"));
													returnMsg1 = content
															.substring(
																	0,
																	content.indexOf("{$PIC|"));
													returnMsg2 = content
															.substring(
																	content.lastIndexOf("$}") + 2,
																	content.length());
													if (executorService == null) {
														executorService = Executors
																.newCachedThreadPool();
													}

													// The name is the text after the url's last "/".
													String fileName = imgUlr.substring(imgUlr.lastIndexOf("/") + 1);
													executorService
															.execute(new MyThread_DownFile(
																	rtChatMessagehandler,
																	imgUlr,
																	fileName,
																	"1"));
												} else if (content
														.contains("{$FILE|")) {
													// The offset 6 counts from the first "$", which
													// lands just after "{$FILE|" when that is the first
													// "$" in the text; the download uses flag "2".
													String fileurl = content
															.substring(
																	content.indexOf("$") + 6,
																	content.indexOf("$}"));

													String filename = fileurl.substring(fileurl.lastIndexOf("/") + 1);

													executorService
															.execute(new MyThread_DownFile(
																	rtChatMessagehandler,
																	fileurl,
																	filename,
																	"2"));

												} else {
													// Plain text is turned into a SpannableString with
													// expressions by My_map and appended as an incoming
													// row with sign 0.
													My_map myMap = new My_map(RtChatMessage.this);
													RtChatBean mRtChatBean = new RtChatBean();
													mRtChatBean
															.setCurrentSign(0);
													mRtChatBean.setFlag(0);
													mRtChatBean
															.setContent(myMap
																	.getExpressionString(content
																			.trim()));

													rtChatMessageAdapter
															.notifyDataSetChange(
																	"202001",
																	mRtChatBean);
													rt_chat_message_chart_List
															.setSelection(rtChatMessageAdapter
																	.getCount() + 1);

													// When one of the three fixed phrases appears, or
													// the command is closesession, a prompt row is added
													// and the poll is removed. The global flags are set,
													// sequence is reset, and further messages are
													// blocked until 38 or 55.
													if ((content
															.trim()
															.contains("本次会话已结束"))
															|| (content
																	.trim()
																	.contains("由于您长时间未回复"))
															|| content
																	.trim()
																	.contains(
																			"您已退出排队")
															|| command
																	.equals("closesession")) {

														RtChatBean mRtChatBeans = new RtChatBean();
														mRtChatBeans.setFlag(0);
														mRtChatBeans
																.setContent(new SpannableString(
																		"客服："
																				+ "如需重新会话请输入任意键"));

														mRtChatBeans
																.setChat_time(endTime);

														rtChatMessageAdapter
																.notifyDataSetChange(
																		"202001",
																		mRtChatBeans);
														rt_chat_message_chart_List
																.setSelection(rtChatMessageAdapter
																		.getCount() + 1);
														rtChatMessagehandler
																.removeCallbacks(reqMessage);
														ApplicationGlobal.rtchatmessageistogether = true;

														ApplicationGlobal.MessageIsClose = true;

														sequence = 0;
														canShowMessage = false;
													}
                                                
													// Each plain-text message, including one that ends
													// the session, raises the global unread count and
													// sends 48 with the key and the new count to the
													// parent handler.
													Message msgss=new Message();
													msgss.what=48;
													ApplicationGlobal.rt_chat_message++;
													Bundle b = new Bundle();
													b.putString("msg1", "202001");
													b.putString("msg2", "" + ApplicationGlobal.rt_chat_message);
													msgss.setData(b);
													ApplicationGlobal.parentHandler.sendMessage(msgss);
												}
											}

										}
									} else {
										// A request with no message element is handled as a
										// session end, with the same prompt row and resets as the
										// phrase check above.
										RtChatBean mRtChatBean = new RtChatBean();
										mRtChatBean.setFlag(0);
										mRtChatBean
												.setContent(new SpannableString(
														"客服："
																+ "如需重新会话请输入任意键"));

										mRtChatBean.setChat_time(endTime);

										rtChatMessageAdapter
												.notifyDataSetChange(
														"202001",
														mRtChatBean);
										rt_chat_message_chart_List
												.setSelection(rtChatMessageAdapter
														.getCount() + 1);
										rtChatMessagehandler
												.removeCallbacks(reqMessage);

										ApplicationGlobal.rtchatmessageistogether = true;

										ApplicationGlobal.MessageIsClose = true;

										sequence = 0;
										canShowMessage = false;
									}
								}
							}

						}
					}
				}
			} else if (msg.what == 38) {
				// Message 38 acts only when no chain is pending. It resets the counters, with -1
				// letting any non-negative server sequence pass, and starts the auth request;
				// isNotReq stays false until onDestroy.
				if (isNotReq) {
					if (executorService == null) {
						executorService = Executors.newCachedThreadPool();
					}
					sequence = 0;
					currentSequence = -1;
					canShowMessage = true;
					executorService
							.execute(new MyThread_getAuthCode(rtChatMessagehandler));
					isNotReq = false;
				}

			} else if (msg.what == 55) {
				// Message 55 restarts the auth request every time and re-enables display, but
				// leaves the sequence counters as they are.
				if (executorService == null) {
					executorService = Executors.newCachedThreadPool();
				}
				canShowMessage = true;
				executorService.execute(new MyThread_getAuthCode(
						rtChatMessagehandler));

			} else if (msg.what == 49) {
				// Message 49 resets the global unread count, and message 50 closes the refresh
				// spinner.
				ApplicationGlobal.rt_chat_message = 0;
			} else if (msg.what == 50) {
				rt_chat_message_chart_List.onRefreshComplete();
			} else if (msg.what == 52) {

				// A finished download with flag "1" is decoded off the UI thread by MakePicTask.
				// Flag "2" is added at once as a row with sign 2 holding the file path, and it is
				// counted as unread.
				String flag = msg.getData().getString("flag");
				if (flag.equals("1")) {
					String filename = msg.getData().getString("filename");
					new MakePicTask(filename).execute();
				} else if (flag.equals("2")) {
					RtChatBean mRtChatBean = new RtChatBean();
					mRtChatBean.setCurrentSign(2);
					mRtChatBean.setFlag(0);
					mRtChatBean.setVideoPath(msg.getData().getString("filename"));
					rtChatMessageAdapter.notifyDataSetChange("202001",
							mRtChatBean);
					rt_chat_message_chart_List
							.setSelection(rtChatMessageAdapter
									.getCount() + 1);
					Message msgss=new Message();
					msgss.what=48;
					ApplicationGlobal.rt_chat_message++;
					Bundle b = new Bundle();
					b.putString("msg1", "202001");
					b.putString("msg2", "" + ApplicationGlobal.rt_chat_message);
					msgss.setData(b);
					ApplicationGlobal.parentHandler.sendMessage(msgss);
					
					
				}

			} else if (msg.what == 53) {
				// Message 53 carries a finished picture row from MakePicTask; it is appended,
				// counted as unread, and the list scrolls to the end.
				RtChatBean mRtChatBean = (RtChatBean) msg.obj;
				rtChatMessageAdapter.notifyDataSetChange("202001",
						mRtChatBean);
				rt_chat_message_chart_List
						.setSelection(rtChatMessageAdapter
								.getCount() + 1);
				
				Message msgss=new Message();
				msgss.what=48;
				ApplicationGlobal.rt_chat_message++;
				Bundle b = new Bundle();
				b.putString("msg1", "202001");
				b.putString("msg2", "" + ApplicationGlobal.rt_chat_message);
				msgss.setData(b);
				ApplicationGlobal.parentHandler.sendMessage(msgss);
				

				rt_chat_message_chart_List.setSelection(rtChatMessageAdapter
						.getCount() + 1);
			} else if (msg.what == 56) {
				// Message 56 stops the timer and sets the global flag, so the next polled sequence
				// is adopted; currentSequence is set to -1.
				if (timer != null) {
					timer.cancel();// 退出计时器
					timer.purge();
					timer = null;
				}
				ApplicationGlobal.rtchatmessageistogether = true;
				currentSequence = -1;
			}
		}
	};
	/**
	 * True while no auth chain started by message 38 is pending; only 38 clears it and only
	 * onDestroy sets it again.
	 */
	boolean isNotReq = true;
	/**
	 * Each run starts a cache fetch with the current ticket and sequence, then schedules itself 5
	 * s later; only removeCallbacks on the handler stops it.
	 */
	Runnable reqMessage = new Runnable() {

		@Override
		public void run() {
			new Thread(new MyThread_getCache(null, sessionTicket, sequence,
					rtChatMessagehandler)).start();
			rtChatMessagehandler.postDelayed(this, 5000);
		}
	};
	/**
	 * Starts a state query and reschedules itself every flushStateTime, but only while the work
	 * number for the key is non-null, non-empty and longer than one character; otherwise polling
	 * stops.
	 */
	Runnable customerState = new Runnable() {

		@Override
		public void run() {
			if (ApplicationGlobal.worknoMap
					.get("202001") != null
					&& !ApplicationGlobal.worknoMap
							.get("202001").equals("")
					&& ApplicationGlobal.worknoMap
							.get("202001").length() > 1) {
				new Thread(
						new MyThread_getstate(
								ApplicationGlobal.worknoMap
										.get("202001"))).start();

				rtChatMessagehandler.postDelayed(this,
						ApplicationGlobal.flushStateTime);
			}
		}
	};

	/**
	 * Holds the time of the latest server message or first history row; it starts as the time this
	 * instance was built.
	 */
	String endTime = getdate();
	/**
	 * The next server sequence this screen will accept; a server sequence below it is skipped.
	 */
	int currentSequence = 0;
	/**
	 * Text before and after the picture markup of the latest picture message, read later by
	 * MakePicTask when its decode completes.
	 */
	String returnMsg1 = "";
	String returnMsg2 = "";

	public String getdate() {
		Date date = new Date();
		// Zero-padded 24-hour pattern, the same text form that is passed as the lastTime bound
		// when history is loaded.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return format.format(date);
	}

	/**
	 * Decodes a downloaded picture at sample size 6 in the background. On the UI thread it then
	 * builds a row from the saved surrounding text, the image, the global dateTime and the file
	 * path, and sends it as message 53.
	 */
	class MakePicTask extends AsyncTask<Void, Void, Bitmap> {
		String filename = "";

		MakePicTask(String filename) {
			this.filename = filename;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			BitmapFactory.Options bitmapoptions = new BitmapFactory.Options();
			bitmapoptions.inJustDecodeBounds = false;
			bitmapoptions.inSampleSize = 6;
			Bitmap tempBit = BitmapFactory.decodeFile(filename, bitmapoptions);
			return tempBit;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			My_map myMap = new My_map(RtChatMessage.this);
			SpannableString ss = myMap.getExpressionString(returnMsg1);
			SpannableString ss1 = myMap.getExpressionString(returnMsg2);
			RtChatBean mRtChatBean = new RtChatBean();
			mRtChatBean.setCurrentSign(0);
			mRtChatBean.setFlag(0);
			mRtChatBean.setContent(ss);
			mRtChatBean.setContent1(ss1);
			mRtChatBean.setContentImg(ImageToString.bitmapToSpannableString(
					RtChatMessage.this, result));
			mRtChatBean.setChat_time(ApplicationGlobal.dateTime);
			mRtChatBean.setPicPath(filename);

			Message msga = new Message();
			msga.what = 53;
			msga.obj = mRtChatBean;
			rtChatMessagehandler.sendMessage(msga);
		}

	}
}
