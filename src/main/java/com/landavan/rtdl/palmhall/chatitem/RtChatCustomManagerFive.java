/*
 * Runs one chat screen keyed "202014": it gets an authorization code, opens a session, then polls
 * for server messages every five seconds. Every reply comes back as a Message to
 * rtChatCustomManagerhandler, which parses GBK XML and starts the next worker on a shared cached
 * thread pool. Text messages go into the list at once, while picture and video messages are
 * downloaded first and added when the download reports back. Each new message bumps a global
 * unread counter and notifies ApplicationGlobal.parentHandler with code 48. Pull-to-refresh loads
 * stored history older than endTime.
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

import org.xml.sax.InputSource;

import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RtChatCustomManagerFive extends Activity{

	ExecutorService executorService;
	MyListView rt_chat_customer_first_chart_List;
	RtchatManagerCustomerManagerAdapter rtChatCustomerFirstAdapter;
	/**
	 * Backing list handed to the adapter in init; rows are added through the adapter's
	 * notifyDataSetChange and addList.
	 */
	private ArrayList rtChatBeanList = new ArrayList();
	String sessionTicket;
	String curLinkNode = "gh_mobile_app1";
	
	Timer timer = null;
	//序列号
	static int sequence = 0;
	/**
	 * Next server sequence this screen accepts; it starts at 1 and rises by one per accepted
	 * reply.
	 */
	int currentSequence = 1;

	/**
	 * Static and never changed here; it is passed to MyThread_createSession along with
	 * curLinkNode.
	 */
	static String preClient = "0";
	
	String curClient = "";
	String authCode;
	
	int position = 0;
	
	/**
	 * Every branch runs on the thread that built the activity, so list and field updates need no
	 * locking, even though the replies come from pool threads.
	 */
	Handler rtChatCustomManagerhandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			
			switch (msg.what) {

			case 2:
				RtChatBean content = (RtChatBean) msg.getData().getSerializable("newchat");
				// Code 2 stamps the bean with endTime rather than the current time.
				content.setChat_time(endTime);
				
				rtChatCustomerFirstAdapter.notifyDataSetChange("202014",content);
				rt_chat_customer_first_chart_List.setSelection(rtChatCustomerFirstAdapter.getCount()+1);
				
				break;
				
			case 6:
				rtChatCustomerFirstAdapter.clearList();
				// Code 6 empties both the on-screen list and the stored history for the "202014"
				// key.
				new ChatMessageManager(RtChatCustomManagerFive.this).deleteCurrentHistoryData("202014");
				break;
				
			default:
				break;
			}
			
			// Codes 2 and 6 are handled above and match none of the codes below, so they fall
			// straight through this chain.
			if (msg.what == 21) {

				XmlNode xn1 = new XmlNode();
				String result1 = (String) msg.obj;
				StringReader str = new StringReader(result1);
				InputSource sr = new InputSource(str);
				// The reply string is parsed as GBK; the same three steps are repeated for codes
				// 23 and 24.
				sr.setEncoding("GBK");
				xn1.parse(sr);

				XmlNode xn = xn1.getChild("result");
				if (xn != null) {
					String respcode = xn.getChildText("code");
					if (respcode != null && respcode.equals("0")) {

						XmlNode xn2 = xn1.getChild("response");
						if (xn2 != null) {
							authCode = xn2.getChildText("authorization-code");
							if (executorService == null) {
								executorService = Executors.newCachedThreadPool();
							}
							// Only a reply with result/code "0" and a response node gets this far,
							// so a session is requested only after an authorization code has
							// arrived.
							executorService.execute(new MyThread_createSession(getLocalMacAddress(), preClient, authCode, curLinkNode,false,"254",ApplicationGlobal.worknoMap.get("202014"),rtChatCustomManagerhandler));
							
						}

					}
				}

			} else if (msg.what == 23) {

				XmlNode xn1 = new XmlNode();
				String result1 = (String) msg.obj;
				StringReader str = new StringReader(result1);
				InputSource sr = new InputSource(str);
				sr.setEncoding("GBK");
				xn1.parse(sr);

				XmlNode xn = xn1.getChild("result");
				if (xn != null) {
					String respcode = xn.getChildText("code");
					if (respcode != null && respcode.equals("0")) {

						XmlNode xn2 = xn1.getChild("response");
						if (xn2 != null) {
							sessionTicket = xn2.getChildText("session-ticket");
							// The ticket is stored in a shared map under the same key, so other
							// code can reach this session.
							ApplicationGlobal.allSessionTicketList.put("202014", sessionTicket);
							if (timer == null) {
								timer = new Timer();
							}

							// Delay 0, period 5000 ms: the first poll runs at once, then one every
							// five seconds on the Timer thread. The pool is created lazily there
							// as well.
							timer.schedule(new TimerTask() {
								@Override
								public void run() {

									if (executorService == null) {
										executorService = Executors.newCachedThreadPool();
									}
									// The static sequence holds the last value the server sent,
									// and it goes back with each poll.
									executorService.execute(new MyThread_getCache(null, sessionTicket,sequence,rtChatCustomManagerhandler));


								}
							}, 0, 5000);

							if (null == ApplicationGlobal.threadList) {
								ApplicationGlobal.threadList = new ArrayList();
							}
							// The close-session worker is only queued in the global list here, not
							// run.
							ApplicationGlobal.threadList.add(new MyThread_closeSession(sessionTicket));

						}

					}
				}

			} else if (msg.what == 24) {

				XmlNode xn1 = new XmlNode();
				String result1 = (String) msg.obj;
				StringReader str = new StringReader(result1);
				InputSource sr = new InputSource(str);
				sr.setEncoding("GBK");
				xn1.parse(sr);

				XmlNode xn = xn1.getChild("result");
				if (xn != null) {
					String respcode = xn.getChildText("code");
					if (respcode != null && respcode.equals("0")) {

						XmlNode xn2 = xn1.getChild("response");
						if (xn2 != null) {

							XmlNodeList requestlist = xn2.getChildren("request");
							if (requestlist != null && requestlist.size() > 0) {
								// 服务端返回的 序列号
								sequence = Integer.parseInt(requestlist.get(0).getAttribute("sequence"));
								Logger.log("system", "服务端返回的sequence："+sequence);
								if (currentSequence == sequence) {
									currentSequence++;
									String resp = requestlist.get(0).getAttribute("command");
									if (resp.equals("closesession")) {
										// A "closesession" command clears the ticket and stops
										// polling. The message is still shown below.
										sessionTicket = null;
										if (timer != null) {
											timer.cancel();
											timer = null;
										}
									}

								} else {
									// An out-of-order or repeated sequence leaves without showing
									// anything.
									return;
								}

								XmlNode xn3 = requestlist.get(0).getChild("message");
								if (xn3 != null) {
									String returnMsg = xn3.getText();

									Logger.log("system", returnMsg);

									ApplicationGlobal.dateTime = xn3.getAttribute("date-time");
									if (returnMsg != null) {

										if (returnMsg.contains("{$PIC|")) { // 返回图片

											// Six characters skip "{$PIC|". For
											// "hi{$PIC|srv/a/b.jpg$}ok", fileServer is
											// "srv/a/b.jpg", returnMsg1 is "hi", returnMsg2 is
											// "ok" and filename is "b.jpg".
											String fileServer = returnMsg.substring(returnMsg.indexOf("{$PIC|") + 6,returnMsg.indexOf("$}"));
											
											// The text around the picture is kept in fields so
											// MakePicTask can place the image between the two
											// parts after the download.
											returnMsg1 = returnMsg.substring(0, returnMsg.indexOf("{$PIC|"));
											returnMsg2 = returnMsg.substring(returnMsg.lastIndexOf("$}") + 2,returnMsg.length());
											
											if (executorService == null) {
												executorService = Executors.newCachedThreadPool();
											}
											
											String filename = fileServer.substring(fileServer.lastIndexOf("/") + 1);
											
											// The flag "1" comes back with code 52 and selects the
											// picture path there.
											executorService.execute(new MyThread_DownFile(rtChatCustomManagerhandler, fileServer, filename, "1"));

										} 
										else if (returnMsg.contains("{$FILE|")) { // 返回视频
												
											// The first "$" plus 6 lands just past "{$FILE|" when
											// no "$" comes before the marker; the flag "2" marks
											// the reply as video.
											String videoServer = returnMsg.substring(returnMsg.indexOf("$") + 6,returnMsg.indexOf("$}"));
											String filename = videoServer.substring(videoServer.lastIndexOf("/") + 1);
											
											executorService.execute(new MyThread_DownFile(rtChatCustomManagerhandler, videoServer, filename, "2"));
										}

										else {

											My_map mmp = new My_map(RtChatCustomManagerFive.this);
											RtChatBean content = new RtChatBean();
											content.setCurrentSign(0);
											content.setFlag(0);
											// Plain text is trimmed and passed through My_map's
											// expression conversion before display.
											content.setContent(mmp.getExpressionString(returnMsg.trim()));
											
											rtChatCustomerFirstAdapter.notifyDataSetChange("202014",content);
											rt_chat_customer_first_chart_List.setSelection(rtChatCustomerFirstAdapter.getCount()+1);
											
											Message parentmsg = new Message();
											parentmsg.what = 48;
											// The unread counter is raised first, so the parent
											// receives the new count in msg2.
											ApplicationGlobal.rt_chat_customer_manager_five++;
											Bundle bundle = new Bundle();
											bundle.putString("msg1", "202014");
											bundle.putString("msg2", ApplicationGlobal.rt_chat_customer_manager_five+"");
											parentmsg.setData(bundle);
											ApplicationGlobal.parentHandler.sendMessage(parentmsg);

										}
									}
								}

							}

						}

					}
				}

				

			}

			else if (msg.what == 38) {

				// isNotReq lets code 38 start only one authorization request until onDestroy sets
				// it back to true.
				if (isNotReq) {
					if (executorService == null) {
						executorService = Executors.newCachedThreadPool();
					}
					executorService.execute(new MyThread_getAuthCode(rtChatCustomManagerhandler));
					isNotReq = false;
				}
			}
			
			else if(msg.what == 49){
				// Code 49 resets the unread counter that codes 24, 52 and 53 raise.
				ApplicationGlobal.rt_chat_customer_manager_five = 0;
			}
			else if (msg.what == 50) {
				rt_chat_customer_first_chart_List.onRefreshComplete();

			}
			
			else if(msg.what == 52){
				String which = msg.getData().getString("flag");
				if(which.equals("1")){
					 // A picture is decoded off the main thread, and its row is added later
					 // through code 53.
					 new MakePicTask(msg.getData().getString("filename")).execute();
				}
				else if(which.equals("2")){
					
					RtChatBean content = new RtChatBean();
					content.setCurrentSign(2);
					content.setFlag(0);
					// currentSign 2 marks a video row that holds the downloaded file path.
					content.setVideoPath(msg.getData().getString("filename"));
					
					rtChatCustomerFirstAdapter.notifyDataSetChange("202014",content);
					
					rt_chat_customer_first_chart_List.setSelection(rtChatCustomerFirstAdapter.getCount()+1);
					
					Message parentmsg = new Message();
					parentmsg.what = 48;
					ApplicationGlobal.rt_chat_customer_manager_five++;
					Bundle bundle = new Bundle();
					bundle.putString("msg1", "202014");
					bundle.putString("msg2", ApplicationGlobal.rt_chat_customer_manager_five+"");
					parentmsg.setData(bundle);
					ApplicationGlobal.parentHandler.sendMessage(parentmsg);
				}
			}
			
			else if(msg.what == 53){
				// Code 53 carries a finished bean from MakePicTask; this branch adds the row and
				// raises the counter.
				RtChatBean bean = (RtChatBean) msg.obj;
				rtChatCustomerFirstAdapter.notifyDataSetChange("202014", bean);
				rt_chat_customer_first_chart_List.setSelection(rtChatCustomerFirstAdapter.getCount()+1);
				
				Message parentmsg = new Message();
				parentmsg.what = 48;
				ApplicationGlobal.rt_chat_customer_manager_five++;
				Bundle bundle = new Bundle();
				bundle.putString("msg1", "202014");
				bundle.putString("msg2", ApplicationGlobal.rt_chat_customer_manager_five+"");
				parentmsg.setData(bundle);
				ApplicationGlobal.parentHandler.sendMessage(parentmsg);
			}
			
			};
	};

	
	/**
	 * True means no authorization request has been started yet.
	 */
	boolean isNotReq = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before setContentView, which is why this call comes
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.rtchatcustomerfirst);
		init();
	}
	
	/**
	 * Set when the activity object is built, before onCreate. Pull-to-refresh loads history
	 * relative to this time, and each refresh moves it to the oldest row shown.
	 */
	String endTime = getdate();
	
	private void init() {

		
		// The trading account takes priority over the credit account; curClient filters the
		// history query in onRefresh.
		if (AppController.tradeAccount != null) {
			curClient = AppController.tradeAccount.clientNo;
		} else if (AppController.creditAccount != null) {
			curClient = AppController.creditAccount.clientNo;
		}
		
		// sequence is static: a new screen starts its new session from 0.
		sequence = 0;
		// Registers this handler under the screen key so other code can send it messages;
		// onDestroy undoes this.
		ApplicationGlobal.allHandlerList.put("202014", rtChatCustomManagerhandler);

		rt_chat_customer_first_chart_List = (MyListView) findViewById(R.id.rt_chat_customer_first_chart_List);
		
		rtChatCustomerFirstAdapter = new RtchatManagerCustomerManagerAdapter(this,rtChatBeanList);
		rt_chat_customer_first_chart_List.setAdapter(rtChatCustomerFirstAdapter);
		
		rt_chat_customer_first_chart_List.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	// Any row tap just forwards code 51 to the parent handler.
            	ApplicationGlobal.parentHandler.sendEmptyMessage(51);
            }
		});
		
		rt_chat_customer_first_chart_List.setonRefreshListener(new MyListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				
				// Loads stored rows for this key and client relative to endTime; an empty or null
				// result still ends the refresh.
				ArrayList dataList = ApplicationGlobal.chatMessageManager.selectChatContent("202014", endTime, curClient);
				if(dataList != null && dataList.size()>0){
					position = position + 10;
					
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inJustDecodeBounds = false;
					// A sample size of 6 decodes at one sixth of the width and height, about 1/36
					// of the pixels.
					options.inSampleSize = 6;
					
					for(int i=0;i<dataList.size();i++){
						if(((RtChatBean)dataList.get(i)).getCurrentSign() == 1){
							Bitmap bitmap = BitmapFactory.decodeFile(((RtChatBean)dataList.get(i)).getPicPath(), options);
							((RtChatBean)dataList.get(i)).setBitmap(bitmap);
						}
					}
					
					Logger.log("system", "send "+endTime);
					
					rtChatCustomerFirstAdapter.addList(dataList);
					// Selecting the count of prepended rows keeps the rows that were already on
					// screen in view.
					rt_chat_customer_first_chart_List.setSelection(dataList.size());
					if(rtChatCustomerFirstAdapter.getAllList().size() > 0){
						// Row 0 is the oldest after addList, so the next refresh continues from
						// its time.
						endTime = rtChatCustomerFirstAdapter.getAllList().get(0).getChat_time();
					}
				}
				rt_chat_customer_first_chart_List.onRefreshComplete();
			}
		});
		
	}
	
	@Override  
    protected void onDestroy() {  
        super.onDestroy();  
        // Cancelling stops the five-second poll; the Timer cannot be reused, so it is set to null.
        if(timer != null)
        {
        	timer.cancel();
        	timer = null;
        }
        isNotReq = true;
        // The entry is removed only if it is still this handler, so a newer screen's registration
        // survives.
        if (ApplicationGlobal.allHandlerList.get("202014") == rtChatCustomManagerhandler) {
        	ApplicationGlobal.allHandlerList.remove("202014");
        }
        
    }
	
	public String  getLocalMacAddress() {  
        // The MAC address of the current Wi-Fi connection is sent as the first argument of
        // MyThread_createSession.
        WifiManager wifi = (WifiManager) this.getSystemService(Context.WIFI_SERVICE);  
        WifiInfo info = wifi.getConnectionInfo();  
        return info.getMacAddress();  
    }  
	
	public String getdate() {
		Date now = new Date();
		// The pattern gives 19-character local times to seconds; endTime and the history query use
		// this text form.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 可以方便地修改日期格式
		String time = dateFormat.format(now);
		return time;
	}

	/**
	 * Decodes a downloaded picture in the background, then hands the finished bean to the handler.
	 */
	class MakePicTask extends AsyncTask<Void, Void, Bitmap>{
		
		String filename = "";
		MakePicTask(String filename){
			this.filename = filename;
		}
		
		@Override
		protected Bitmap doInBackground(Void... params) {
			
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = false;
			options.inSampleSize = 6;
			return BitmapFactory.decodeFile(filename, options);
		}
		
		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			// The bitmap is wrapped with returnMsg1 and returnMsg2 as they stand when the task
			// ends; the time comes from the last message's date-time.
			SpannableString contentsp = ImageToString.bitmapToSpannableString2(RtChatCustomManagerFive.this,result, returnMsg1, returnMsg2);
			RtChatBean content = new RtChatBean();
			content.setCurrentSign(0);
			content.setFlag(0);
			content.setContent(contentsp);
			content.setContentImg(contentsp);
			content.setChat_time(ApplicationGlobal.dateTime);
			
			Message msg = new Message();
			msg.what = 53;
			msg.obj = content;
			
			// The row is not added here; it goes through code 53 so the counter and parent
			// notification are handled in one place.
			rtChatCustomManagerhandler.sendMessage(msg);
			
		}
		
	}
	
	/**
	 * These fields are written by the code-24 picture branch and read by
	 * MakePicTask.onPostExecute.
	 */
	String returnMsg1 = "";
	String returnMsg2 = "";
	
}
