/*
 * Drives a chat screen through one main-thread Handler that receives XML reply strings and results
 * from worker tasks. The replies chain in order. An auth-code reply (21) starts session creation,
 * a session reply (23) stores the ticket and starts a five-second poll, and each poll reply (24)
 * is checked against a running sequence counter. A message that passes is then shown as text,
 * downloaded as a picture or file, or treated as the end of the session. Incoming messages go into
 * the list adapter, and each one bumps a shared counter sent to ApplicationGlobal.parentHandler as
 * what 48. Stored history loads from the local message store ten rows at a time, first in init and
 * then on each pull-to-refresh.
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

public class RtChatCustomerNetwork extends Activity {

	/**
	 * Sent as the second argument of every session-creation task; it is static, so all instances
	 * share it.
	 */
	static String preClient = "0";
	/**
	 * Filled from the authorization-code element of a successful what 21 reply, then passed
	 * straight into session creation.
	 */
	String authCode;
	/**
	 * Created lazily as a cached pool by whichever branch first needs it, then reused for
	 * auth-code, session and download tasks.
	 */
	ExecutorService executorService;
	RtchatManagerCustomerManagerAdapter rtChatCustomerSecondAdapter;

	MyListView rt_chat_customer_second_chart_List;
	/**
	 * Set from a successful what 23 reply, cleared when a poll reply carries the closesession
	 * command, and read by reqMessage at each poll.
	 */
	String sessionTicket ;
	/**
	 * Backing list handed to the adapter; not the same list as rtChatBeanlist, which holds the
	 * history query result.
	 */
	private ArrayList rtChatBeanList=new ArrayList();
	/**
	 * Only cancelled and cleared, in onDestroy and in the what 56 branch.
	 */
	Timer timer = null;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (timer != null) {
			timer.cancel();
			timer = null;
		}

		// Both runnables repost themselves with postDelayed, so removing the pending callbacks is
		// what ends the poll and state loops.
		rtChatCustomerNetworkhandler.removeCallbacks(reqMessage);
		rtChatCustomerNetworkhandler.removeCallbacks(customerState);
		// Re-arms the what 38 guard so a later 38 message may request a new auth code.
		isNotReq = true;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView; the window feature cannot be requested once content is
		// set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rtchatcustomersecond);

		init();
	}

	/**
	 * Last sequence number from a poll reply; reqMessage sends it with the next poll, and a closed
	 * session resets it to 0.
	 */
	int sequence = 0;
	/**
	 * Next sequence this screen expects; -1 means nothing accepted yet, and what 38 and 56 reset
	 * it to that.
	 */
	int currentSequence = -1;
	/**
	 * Full history query result. It stays null until the first load, which is how onRefresh tells
	 * the first page from later ones.
	 */
	ArrayList rtChatBeanlist = null;
	ArrayList historyList = null;
	/**
	 * When false, poll replies are parsed but no message is shown; set false when the session ends
	 * and true again by what 38 or 55.
	 */
	boolean canShowMessage = true;
	/**
	 * Compared with each incoming message to skip a repeated one whose sequence was already
	 * accepted.
	 */
	String oldMessage = "";
	/**
	 * Runs on the main thread, because it is built during activity construction. Every reply and
	 * UI update in this screen funnels through it, keyed by msg.what.
	 */
	Handler rtChatCustomerNetworkhandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
		
			// Empties the shown list and deletes the stored history under the same key the adapter
			// uses.
			case 6:
				rtChatCustomerSecondAdapter.clearList();
				new ChatMessageManager(RtChatCustomerNetwork.this)
						.deleteCurrentHistoryData("202002");
				break;
			case 2:
				Bundle b = msg.getData();
				RtChatBean rtChatBean = (RtChatBean) b.getSerializable("newchat");
				// Stamps the bean with endTime, the time of the latest received message or of the
				// oldest loaded history row, whichever set it last.
				rtChatBean.setChat_time(endTime);
				rtChatCustomerSecondAdapter.notifyDataSetChange("202002",
						rtChatBean);
				rt_chat_customer_second_chart_List
						.setSelection(rtChatCustomerSecondAdapter.getCount() + 1);
				break;
			default:
				break;
			}
			// A success reply has result/code equal to "0". It yields the auth code, and session
			// creation starts only when a client bean exists for the key.
			if (msg.what == 21) {
				XmlNode node = new XmlNode();
				String strXML = (String) msg.obj;
				StringReader strReader = new StringReader(strXML);
				InputSource source = new InputSource(strReader);
				source.setEncoding("GBK");

				node.parse(source);
				// 获取返回错误码，0表示认证码申请成功
				XmlNode resultNode = node.getChild("result");
				if (resultNode != null) {
					String codestr = resultNode.getChildText("code");
					if (codestr != null) {
						if (codestr.equals("0")) {
							XmlNode responseNode = node.getChild("response");
							if (responseNode != null) {
								String authString = responseNode.getChildText("authorization-code");
								
								authCode = authString;
								if (executorService == null) {
									executorService = Executors.newCachedThreadPool();
								}
								// A missing client bean means no session is started, and the chain
								// stops here.
								if (ApplicationGlobal.getClientBeanList
										.get("202002") != null) {
									executorService.execute(new MyThread_createSession(
											getLocalMacAddress(), preClient,
											authCode, ApplicationGlobal.getClientBeanList
													.get("202002")
													.getIm_number(),
											false, ApplicationGlobal.getClientBeanList
													.get("202002")
													.getIm_type(), ApplicationGlobal.worknoMap
													.get("202002"), rtChatCustomerNetworkhandler));

								}
							}
						}
					}
				}

			}else if (msg.what == 23) {
				XmlNode node = new XmlNode();
				String strXML = (String) msg.obj;
				StringReader strReader = new StringReader(strXML);
				InputSource source = new InputSource(strReader);
				source.setEncoding("GBK");
				node.parse(source);
				// 获取返回错误码，0表示成功
				XmlNode resultNode = node.getChild("result");
				if (resultNode != null) {
					String codestr = resultNode.getChildText("code");
					if (codestr != null) {
						if (codestr.equals("0")) {
							XmlNode responseNode = node.getChild("response");
							String authTicket = "";
							if (responseNode != null) {
								authTicket = responseNode
										.getChildText("session-ticket");
								ApplicationGlobal.allSessionTicketList.put("202002", authTicket);
								sessionTicket=authTicket;	
								// The first run happens on a new thread, but run() reposts itself
								// through the handler, so every later run happens on the main
								// thread every five seconds.
								new Thread(reqMessage).start();
								// Records the handler and its poll runnable globally, which lets
								// other code reach and stop this poll.
								ApplicationGlobal.reqhandlerThread.add(
										rtChatCustomerNetworkhandler);
								ApplicationGlobal.reqRunnableThread.put(
										rtChatCustomerNetworkhandler, reqMessage);
								
								if (ApplicationGlobal.threadList == null) {
									ApplicationGlobal.threadList = new ArrayList<>();
								
								}
								ApplicationGlobal.threadList
								.add(new MyThread_closeSession(sessionTicket));
															}
						}
					}
				}

			}else if (msg.what == 24) {
				XmlNode node = new XmlNode();
				String strXML = (String) msg.obj;
				StringReader strReader = new StringReader(strXML);
				InputSource source = new InputSource(strReader);
				source.setEncoding("GBK");

				node.parse(source);
				// 获取返回错误码，0表示成功
				XmlNode resultNode = node.getChild("result");
				if (resultNode != null) {
					String codestr = resultNode.getChildText("code");
					if (codestr != null) {
						if (codestr.equals("0")) {
							XmlNode responseNode = node.getChild("response");
							if (responseNode != null) {
								XmlNodeList reqNodes = responseNode
										.getChildren("request");
								if (reqNodes != null && reqNodes.size() > 0) {
									String seqstr = reqNodes.get(0).getAttribute(
											"sequence");

									sequence = Integer.parseInt(seqstr);

									// After a session close or what 56, the counter snaps to the
									// server's sequence, so the first reply of a new session
									// always passes.
									if (ApplicationGlobal.networkistogether) {
										currentSequence = sequence;
									}

									Logger.log("system", "服务端返回的sequence：" + sequence);

									// Worked example: the first reply has sequence 3, so
									// currentSequence becomes 3, the check passes, and it rises to
									// 4. A reply with sequence 4 passes and raises it to 5. A
									// repeat of sequence 4 fails because 5 > 4 and is dropped.
									if (currentSequence <= sequence && canShowMessage) {
										currentSequence += 1;

										String commandstr = reqNodes.get(0)
												.getAttribute("command");

										// The ticket is cleared here, but the message below is
										// still processed, and the text branch also checks this
										// command.
										if (commandstr.equals("closesession")) {
											sessionTicket=null;
										}
										XmlNode messageNode = reqNodes.get(0)
												.getChild("message");
										// A request with no message element is taken as the end of
										// the session. It shows the restart prompt, stops polling
										// and resets the counters for a new session.
										if (messageNode == null) {
											RtChatBean rtChatBean = new RtChatBean();
											rtChatBean.setFlag(0);
											rtChatBean
													.setContent(new SpannableString(
															"客服：如需重新会话请输入任意键"));
											rtChatBean.setChat_time(endTime);

											rtChatCustomerSecondAdapter
													.notifyDataSetChange(
															"202002",
															rtChatBean);

											rt_chat_customer_second_chart_List
													.setSelection(rtChatCustomerSecondAdapter
															.getCount() + 1);

											rtChatCustomerNetworkhandler
													.removeCallbacks(reqMessage);
											ApplicationGlobal.networkistogether = true;
											ApplicationGlobal.netWorkManagerIsClose = true;
											sequence = 0;
											canShowMessage = false;
										} else {
											// A real message arrives, so later replies go back to
											// strict sequence checking instead of snapping.
											ApplicationGlobal.networkistogether = false;
											String content = messageNode.getText();

											if (oldMessage.equals(content)
													&& currentSequence >= sequence) {
												// Same text as before with a sequence already
												// accepted: skip it and push the expected sequence
												// past it.
												currentSequence = sequence + 1;
											} else {
												Logger.log("system",
														content
															);
												String chat_time = messageNode
														.getAttribute("date-time");
												// Remembered so that local beans and the global
												// dateTime carry the server's message time.
												endTime = chat_time;
												ApplicationGlobal.dateTime = chat_time;

												// Null text and a lone space are ignored; nothing is
												// shown or counted for them.
												if (content != null
														&& !content.equals(" ")) {
													if (content
															.contains("{$PIC|")) {
														// Example: "hi{$PIC|/a/b.jpg$}bye" gives path
														// "/a/b.jpg", returnMsg1 "hi", returnMsg2 "bye" and
														// picname "b.jpg". The download task is told type
														// "1", and the picture is shown later through what
														// 52.
														final String path=content.substring(content.indexOf("{$PIC|")+6, content.indexOf("$}"));
														returnMsg1=content.substring(0, content.indexOf("{$PIC|"));
														returnMsg2=content.substring(content.lastIndexOf("$}")+2, content.length());
														if (executorService == null) {
															executorService = Executors.newCachedThreadPool();
														}
														String picname=path.substring(path.lastIndexOf("/") + 1);
														executorService
																.execute(new MyThread_DownFile(
																		rtChatCustomerNetworkhandler,
																		path,
																		picname,
																		"1"));
													} else if (content.contains("{$FILE|")) {
														// The path starts six characters past the first '$',
														// which is just after "$FILE|" when the marker holds
														// the text's first '$'. Example: "{$FILE|/v/x.mp4$}"
														// gives "/v/x.mp4" and the file name "x.mp4".
														final String path=content.substring(content.indexOf("$")+6, content.indexOf("$}"));
														String vedioname=path.substring(path.lastIndexOf("/") + 1);
														executorService
														.execute(new MyThread_DownFile(
																rtChatCustomerNetworkhandler,
																path,
																vedioname,
																"2"));
													} else {
														// Plain text: My_map turns expression codes in the
														// trimmed text into a SpannableString before it is
														// added to the list.
														My_map m=new My_map(RtChatCustomerNetwork.this);
														RtChatBean rtChatBean = new RtChatBean();
														rtChatBean.setCurrentSign(0);
														rtChatBean.setFlag(0);
														SpannableString s=m.getExpressionString(content.trim());
														rtChatBean.setContent(s);
														rtChatCustomerSecondAdapter
																.notifyDataSetChange(
																		"202002",
																		rtChatBean);

														rt_chat_customer_second_chart_List
																.setSelection(rtChatCustomerSecondAdapter
																		.getCount() + 1);

														// Any of three server end-of-session notices, or the
														// closesession command, shows the restart prompt and
														// shuts polling down as in the no-message case.
														if (content
																.trim()
																.contains(
																		"本次会话已结束")
																|| content
																		.trim()
																		.contains(
																				"由于您长时间未回复")
																|| content
																		.trim()
																		.contains(
																				"您已退出排队")
																|| commandstr.equals("closesession")) {
															RtChatBean mrtChatBean = new RtChatBean();
															mrtChatBean.setFlag(0);
															mrtChatBean
																	.setContent(new SpannableString(
																			"客服：如需重新会话请输入任意键"));
															mrtChatBean
																	.setChat_time(endTime);

															rtChatCustomerSecondAdapter
																	.notifyDataSetChange(
																			"202002",
																			mrtChatBean);
															rt_chat_customer_second_chart_List
																	.setSelection(rtChatCustomerSecondAdapter
																			.getCount() + 1);
															rtChatCustomerNetworkhandler.removeCallbacks(reqMessage);
															ApplicationGlobal.networkistogether = true;
															ApplicationGlobal.netWorkManagerIsClose = true;
															sequence = 0;
															canShowMessage = false;
														}
														// 会话接收消息加1
														Message accessMessage = new Message();
														// what 48 carries the key as msg1 and the updated
														// global received count as a string in msg2.
														accessMessage.what = 48;
														ApplicationGlobal.rt_chat_customer_network++;
														Bundle b = new Bundle();
														b.putString("msg1",
																"202002");
														b.putString(
																"msg2",
																ApplicationGlobal.rt_chat_customer_network
																		+ "");
														accessMessage
																.setData(b);
														ApplicationGlobal.parentHandler
																.sendMessage(accessMessage);
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}

			}else if (msg.what == 38) {
				// isNotReq stops a second what 38 from starting another auth-code request while a
				// session chain is active; onDestroy sets it back to true.
				if (isNotReq) {
					if (executorService == null) {
						executorService = Executors.newCachedThreadPool();
					}
					sequence = 0;
					currentSequence = -1;
					canShowMessage = true;
					executorService.execute(new MyThread_getAuthCode(rtChatCustomerNetworkhandler));
					isNotReq = false;

				}

			}	else if (msg.what == 55) {
				if (executorService == null) {
					executorService = Executors.newCachedThreadPool();
				}
				canShowMessage = true;
				executorService.execute(new MyThread_getAuthCode(rtChatCustomerNetworkhandler));
				
			}	else if (msg.what == 49) {
				// Resets the shared received-message counter that what 48 reports.
				ApplicationGlobal.rt_chat_customer_network = 0;

			}else if (msg.what == 50) {
				
				rt_chat_customer_second_chart_List.onRefreshComplete();
			}else if (msg.what == 52) {
				// Download finished: flag "1" is a picture, which is decoded off the main thread
				// and shown through what 53. Flag "2" is a video, which is added at once by its
				// path.
				String flag=msg.getData().getString("flag");
				if(flag.equals("1")){
					String filename = msg.getData().getString("filename");
					new MakePicTask(filename).execute();
				}else if(flag.equals("2")){
					RtChatBean mrtChatBean = new RtChatBean();
					mrtChatBean.setCurrentSign(2);
					mrtChatBean.setFlag(0);
					mrtChatBean.setVideoPath(msg.getData().getString(
									"filename"));
					rtChatCustomerSecondAdapter.notifyDataSetChange(
							"202002", mrtChatBean);

					rt_chat_customer_second_chart_List
							.setSelection(rtChatCustomerSecondAdapter
									.getCount() + 1);
					// 会话接收消息加1
					Message accessMessage = new Message();
					accessMessage.what = 48;
					ApplicationGlobal.rt_chat_customer_network++;
					Bundle b = new Bundle();
					b.putString("msg1",
							"202002");
					b.putString(
							"msg2",
							ApplicationGlobal.rt_chat_customer_network
									+ "");
					accessMessage
							.setData(b);
					ApplicationGlobal.parentHandler
							.sendMessage(accessMessage);
				}
			}	else if (msg.what == 53) {
				// Picture bean built by MakePicTask; it is added, scrolled to and counted like a
				// text message.
				RtChatBean rb=(RtChatBean) msg.obj;
				rtChatCustomerSecondAdapter.notifyDataSetChange("202002",
						rb);
			
				rt_chat_customer_second_chart_List
						.setSelection(rtChatCustomerSecondAdapter
								.getCount() + 1);
				// 会话接收消息加1
				Message accessMessage = new Message();
				accessMessage.what = 48;
				ApplicationGlobal.rt_chat_customer_network++;
				Bundle b = new Bundle();
				b.putString("msg1", "202002");
				b.putString("msg2",
						ApplicationGlobal.rt_chat_customer_network + "");
				accessMessage.setData(b);
				ApplicationGlobal.parentHandler.sendMessage(accessMessage);				
				rt_chat_customer_second_chart_List.setSelection(rtChatCustomerSecondAdapter.getCount()+1);
			}else if (msg.what == 56) {
				// Stops the timer if one exists and puts sequence checking back into snap mode for
				// the next reply.
				if (timer != null) {
					timer.cancel();
					timer.purge();
					timer = null;
				}
				ApplicationGlobal.networkistogether = true;
				
				currentSequence=-1;
			}
		}

	};

	/**
	 * Each run starts a fresh cache-fetch thread with the current ticket and sequence, then
	 * schedules itself again.
	 */
	Runnable reqMessage = new Runnable() {

		public void run() {
			new Thread(
					new MyThread_getCache(null, sessionTicket, sequence,
							rtChatCustomerNetworkhandler)).start();
			rtChatCustomerNetworkhandler.postDelayed(this, 5000);
		}
	};
	/**
	 * Polls the state for the stored work number every ApplicationGlobal.flushStateTime ms. It
	 * reposts only while that value is longer than one character, so the loop ends once it is
	 * missing or short.
	 */
	Runnable customerState = new Runnable() {

		public void run() {
			if (ApplicationGlobal.worknoMap.get("202002") != null
					&& !ApplicationGlobal.worknoMap.get("202002")
							.equals("")
					&& ApplicationGlobal.worknoMap.get("202002")
							.length() > 1) {
				new Thread(new MyThread_getstate(
						ApplicationGlobal.worknoMap.get("202002")))
						.start();
				rtChatCustomerNetworkhandler.postDelayed(this,
						ApplicationGlobal.flushStateTime);
			}
		}
	};

	boolean isNotReq = true;

	String curClient = "";

	/**
	 * Registers this handler globally under the key, wires the adapter and listeners, starts the
	 * state loop, then loads the newest page of stored history.
	 */
	private void init() {
		curClient = ImageToString.getClientNo();
		ApplicationGlobal.allHandlerList.put("202002",
				rtChatCustomerNetworkhandler);		
		ApplicationGlobal.allHandler.add(rtChatCustomerNetworkhandler);
		
		rt_chat_customer_second_chart_List = (MyListView) findViewById(R.id.rt_chat_customer_second_chart_List);
		rtChatCustomerSecondAdapter = new RtchatManagerCustomerManagerAdapter(this,
				rtChatBeanList);
		rt_chat_customer_second_chart_List
				.setAdapter(rtChatCustomerSecondAdapter);

		// Started on a plain thread; its repost goes through the handler, so later checks run on
		// the main thread.
		new Thread(customerState).start();
		rt_chat_customer_second_chart_List
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int pos, long id) {
						// Any tap on a row only notifies the parent handler with what 51.
						ApplicationGlobal.parentHandler.sendEmptyMessage(51);
					}
				});

		rt_chat_customer_second_chart_List
				.setonRefreshListener(new MyListView.OnRefreshListener() {

					@Override
					public void onRefresh() {

						// First load: query history up to the oldest shown message's time, or up
						// to now if the list is empty. Later pulls page back through the saved
						// result.
						if(rtChatBeanlist==null){
							String lastchattime="";
							
							if(rtChatCustomerSecondAdapter.getAllList().size()==0){
								lastchattime=getdate();
							}else{
								lastchattime=rtChatCustomerSecondAdapter.getAllList().get(0).getChat_time();
							}
							rtChatBeanlist = ApplicationGlobal.chatMessageManager.selectChatContent("202002",
											lastchattime,curClient);
							
							if(rtChatBeanlist!=null&&rtChatBeanlist.size()>0){
								position = rtChatBeanlist.size();
								// 等于0的话，等于从0到0不查询数据库
								if (position <= 0) {
									return;
								}
								// Example: with 25 rows the first page is rows 15 to 24. Later
								// pulls give 5 to 14, then 0 to 4, then an empty page once both
								// indexes reach 0.
								pre_position = position - 10;
								if (pre_position < 0)
									pre_position = 0;

								// 在这里从查询结果中取出最多十条数据
								historyList = getHistoryList(pre_position, position);

								// Subsamples the decode to cut memory; the decoder rounds the
								// sample size down to a power of two.
								BitmapFactory.Options ops1 = new BitmapFactory.Options();
								ops1.inJustDecodeBounds = false;
								ops1.inSampleSize =6;
								
								for (int i = 0; i < historyList.size(); i++) {
									// Sign 1 rows hold a picture bitmap, which is rotated by its
									// EXIF angle and cropped by reSetPic.
									if (((RtChatBean) historyList.get(i)).getCurrentSign() == 1) {
										Bitmap cbit1 = BitmapFactory.decodeFile(
												((RtChatBean) historyList.get(i)).getPicPath(),
												ops1);
										if (cbit1 != null) {
											int pdegree = readPictureDegree(((RtChatBean) historyList.get(i)).getPicPath());
											Bitmap processedBitmap = reSetPic(pdegree, cbit1);

											((RtChatBean) historyList.get(i))
													.setBitmap(processedBitmap);
										}
									}
									// Sign 0 rows with a picture path get the picture as an inline
									// image span next to their text.
									if(((RtChatBean) historyList.get(i)).getCurrentSign()==0&&!((RtChatBean) historyList.get(i)).getPicPath().equals("")){
										Bitmap bb = BitmapFactory.decodeFile(
												((RtChatBean) historyList.get(i)).getPicPath(),
												ops1);
										if (bb != null) {
											SpannableString bbb = ImageToString.bitmapToSpannableString2(RtChatCustomerNetwork.this, bb,"","");
											((RtChatBean) historyList.get(i)).setContentImg(bbb);
										}
									}
								}
								rtChatCustomerSecondAdapter.addList(historyList);
								// Selecting the page size keeps the rows that were on screen in
								// view after older rows are added.
								rt_chat_customer_second_chart_List
										.setSelection(historyList.size());
								// endTime follows the first list entry, which is later used as the
								// time for what 2 beans.
								if (rtChatCustomerSecondAdapter.getAllList().size() > 0) {
									endTime = rtChatCustomerSecondAdapter
											.getAllList().get(0).getChat_time();
								}
							}else{								
								rt_chat_customer_second_chart_List.onRefreshComplete();
								return;
							}
						}else{
							
							// The previous page's lower bound becomes this page's exclusive upper
							// bound.
							position=pre_position;
							pre_position = pre_position - 10;
							if (pre_position < 0)
								pre_position = 0;
							// 在这里从查询结果中取出最多十条数据
							historyList = getHistoryList(pre_position, position);
							
							BitmapFactory.Options ops1 = new BitmapFactory.Options();
							ops1.inJustDecodeBounds = false;
							ops1.inSampleSize =6;
							
							for (int i = 0; i < historyList.size(); i++) {
								if (((RtChatBean) historyList.get(i)).getCurrentSign() == 1) {
									Bitmap cbit1 = ApplicationGlobal.bitmapCache.getBitmap(((RtChatBean) historyList.get(i)).getPicPath(), RtChatCustomerNetwork.this, 5);
									if (cbit1 != null) {
										int pdegree = readPictureDegree(((RtChatBean) historyList.get(i)).getPicPath());
										Bitmap processedBitmap = reSetPic(
												pdegree, cbit1);
										((RtChatBean) historyList.get(i)).setBitmap(
												processedBitmap);
									}
								}
							    if(((RtChatBean) historyList.get(i)).getCurrentSign()==0&&!((RtChatBean) historyList.get(i)).getPicPath().equals("")){
									Bitmap bb = BitmapFactory.decodeFile(
											((RtChatBean) historyList.get(i)).getPicPath(),
											ops1);
									if (bb != null) {
										SpannableString bbb = ImageToString.bitmapToSpannableString2(RtChatCustomerNetwork.this, bb,"","");
										((RtChatBean) historyList.get(i)).setContentImg(bbb);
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
						// Ends the refresh indicator on every path that reaches the end; the early
						// returns above handle their own cases.
						rt_chat_customer_second_chart_List.onRefreshComplete();
					}

				});
		
		
		
		
		
		// Same first-page load as onRefresh, run once when the screen is built.
		if(rtChatBeanlist==null){
			String lastchattime="";
			
			if(rtChatCustomerSecondAdapter.getAllList().size()==0){
				lastchattime=getdate();
			}else{
				lastchattime=rtChatCustomerSecondAdapter.getAllList().get(0).getChat_time();
			}
			rtChatBeanlist = ApplicationGlobal.chatMessageManager.selectChatContent("202002",
							lastchattime,curClient);
			
			if(rtChatBeanlist!=null&&rtChatBeanlist.size()>0){
				position = rtChatBeanlist.size();
				// 等于0的话，等于从0到0不查询数据库
				if (position <= 0) {
					return;
				}
				pre_position = position - 10;
				if (pre_position < 0)
					pre_position = 0;

				// 在这里从查询结果中取出最多十条数据
				historyList = getHistoryList(pre_position, position);

				BitmapFactory.Options ops1 = new BitmapFactory.Options();
				ops1.inJustDecodeBounds = false;
				ops1.inSampleSize = 6;
				for (int i = 0; i < historyList.size(); i++) {

					if (((RtChatBean) historyList.get(i)).getCurrentSign() == 1) {
						Bitmap cbit1 = BitmapFactory.decodeFile(
								((RtChatBean) historyList.get(i)).getPicPath(), ops1);
						if (cbit1 != null) {
							int pdegree = readPictureDegree(((RtChatBean) historyList.get(i)).getPicPath());
							Bitmap processedBitmap = reSetPic(pdegree, cbit1);

							((RtChatBean) historyList.get(i)).setBitmap(processedBitmap);
						}
					}
				    if(((RtChatBean) historyList.get(i)).getCurrentSign()==0&&!((RtChatBean) historyList.get(i)).getPicPath().equals("")){
						Bitmap bb = BitmapFactory.decodeFile(
								((RtChatBean) historyList.get(i)).getPicPath(),
								ops1);
						if (bb != null) {
							SpannableString bbb = ImageToString.bitmapToSpannableString2(this, bb,"","");
							((RtChatBean) historyList.get(i)).setContentImg(bbb);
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
				}else{
					rt_chat_customer_second_chart_List.onRefreshComplete();
				}
		}
				
		
	}

	/**
	 * Half-open range [pre_position, position) of the history rows loaded most recently.
	 */
	int position = 0;
	int pre_position = 0;
	/**
	 * Starts at the construction time and later tracks message or history times.
	 */
	String endTime = getdate();

	/**
	 * Maps EXIF orientation to 0, 90, 180 or 270 degrees. Any other orientation, or a file that
	 * cannot be read, gives 0.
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
	 * Takes the top-left region of at most 350x350 from the source and rotates it; this crops
	 * rather than scales. Example: 1000x600 rotated 90 takes a 350x350 region, and 200x800 rotated
	 * 90 takes 200x350 and returns 350x200.
	 */
	protected Bitmap reSetPic(int angle, Bitmap bitmap) {
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		int bw = bitmap.getWidth();
		int bh = bitmap.getHeight();
		int newWidth = 350;
		int newHeight = 350;
		if (bw < 350) {
			newWidth = bw;
		}
		if (bh < 350) {
			newHeight = bh;
		}
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, newWidth,
				newHeight, matrix, false);
		return resizedBitmap;
	}

	/**
	 * Copies entries from index position up to counts - 1 of rtChatBeanlist; counts must not
	 * exceed its size.
	 */
	public ArrayList getHistoryList(int position, int counts) {
		ArrayList list = new ArrayList();
		for (int i = position; i < counts; i++) {
			list.add(rtChatBeanlist.get(i));

		}
		return list;
	}
	/**
	 * Text before and after a picture marker; MakePicTask reads these when it finishes, not when
	 * it starts.
	 */
	String returnMsg1 = "";
	String returnMsg2 = "";

	/**
	 * Decodes the downloaded picture off the main thread, then builds the chat bean on the main
	 * thread and hands it to the handler as what 53.
	 */
	class MakePicTask extends AsyncTask<Void, Integer, Bitmap> {
		String filename="";

		MakePicTask(String filenameparam) {
			filename=filenameparam;
		}
		@Override
		protected Bitmap doInBackground(Void... params) {
			BitmapFactory.Options ops = new BitmapFactory.Options();
			ops.inJustDecodeBounds = false;
			ops.inSampleSize = 6;
			return BitmapFactory
					.decodeFile(filename,
							ops);
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			My_map m=new My_map(RtChatCustomerNetwork.this);		
			SpannableString mr1=m.getExpressionString(returnMsg1);
			SpannableString mr2=m.getExpressionString(returnMsg2);
			RtChatBean rtChatBean = new RtChatBean();
			rtChatBean.setCurrentSign(0);
			rtChatBean.setFlag(0);
			rtChatBean.setContent(mr1);
			rtChatBean.setContent1(mr2);
			rtChatBean.setContentImg(ImageToString.bitmapToSpannableString(RtChatCustomerNetwork.this, result));
			rtChatBean.setChat_time(ApplicationGlobal.dateTime);
			rtChatBean.setPicPath(filename);
			Message message=new Message();
			message.what=53;
			message.obj=rtChatBean;
			rtChatCustomerNetworkhandler.sendMessage(message);		
		}
	}
	/**
	 * The Wi-Fi connection's MAC string, passed as the first argument of session creation.
	 */
	public String getLocalMacAddress() {
		WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		return info.getMacAddress();
	}
	/**
	 * Returns the current time as month-day hour:minute:second with no year, the format used as
	 * the upper bound of the first history query.
	 */
	public String getdate(){
		Date date=new Date();    
		SimpleDateFormat sdf=new SimpleDateFormat("MM-dd HH:mm:ss");    
		   String sdate=sdf.format(date);
		   return sdate;
	}
}
