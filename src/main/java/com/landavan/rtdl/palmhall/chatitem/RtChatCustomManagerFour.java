/*
 * An Android chat screen for one customer-service conversation that drives a server session
 * through handler messages and shows the replies in a pull-to-refresh list. Code 38 requests an
 * authorization code; the code 21 reply starts session creation; the code 23 reply stores the
 * session ticket and starts polling every 5 seconds; each code 24 reply carries server messages.
 * Background threads post their results back to the one handler, so the fields it uses
 * (sessionTicket, sequence, returnMsg1/2) are shared between those steps. Picture replies take the
 * extra path download, code 52, MakePicTask, then code 53 before they reach the list.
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

/**
 * The "202013" key ties this screen to its global handler entry, session ticket, stored history
 * and unread counter, so every adapter and database call here must use the same key.
 */
public class RtChatCustomManagerFour extends Activity {
	MyListView rt_chat_customer_first_chart_List;
	/**
	 * Backing list handed to the adapter in init; rows are added through the adapter's methods,
	 * not directly here.
	 */
	private ArrayList rtChatBeanList = new ArrayList();
	RtchatManagerCustomerManagerAdapter rtChatCustomerFirstAdapter;
	String curLinkNode = "gh_mobile_app1";
	String authCode;
	ExecutorService executorService;
	/**
	 * Static, so the same value is shared by every instance; it is passed as the client argument
	 * when creating the session.
	 */
	static String preClient = "0";
	String sessionTicket;
	Timer timer = null;
	String curClient = "";
	/**
	 * Static sequence last reported by the server; the polling task sends it with each getCache
	 * request.
	 */
	static int sequence = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rtchatcustomerfirst);
		init();
	}
	int position = 0;
	/**
	 * Runs on the main thread, so list and adapter updates are safe here; worker threads and the
	 * timer reach the UI only by posting to this handler.
	 */
	Handler rtChatCustomManagerhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what) {
			case 2:
                RtChatBean rtChatBean = (RtChatBean) msg.getData().getSerializable("newchat");
                rtChatBean.setChat_time(endTime);
				// Incoming chat rows are stamped with endTime, the time this screen was created or
				// the earliest time loaded by a refresh.
				rtChatCustomerFirstAdapter.notifyDataSetChange("202013", rtChatBean);
				rt_chat_customer_first_chart_List.setSelection(rtChatCustomerFirstAdapter.getCount() + 1);
				break;
			case 6://清除一级界面客服聊天内容
				rtChatCustomerFirstAdapter.clearList();
				ChatMessageManager chatMessageManager = new ChatMessageManager(RtChatCustomManagerFour.this);
				chatMessageManager.deleteCurrentHistoryData("202013");
			}
			// The replies handled by codes 21, 23 and 24 are parsed the same way: the XML is read
			// as GBK and the response is used only when result/code is "0"; any other code is
			// silently dropped.
			if(msg.what == 21){//createSession
				XmlNode rss = new XmlNode();
				String string = (String) msg.obj;
				StringReader sr = new StringReader(string);
				InputSource inputSource =new InputSource(sr);
				inputSource.setEncoding("GBK");
				rss.parse(inputSource);
				XmlNode result = rss.getChild("result");
				if(result != null) {
					String errCode = result.getChildText("code");
					if(errCode != null && errCode.equals("0")) {
						XmlNode response = rss.getChild("response");
						if(response != null) {
							authCode = response.getChildText("authorization-code");
							if (executorService == null) {
								executorService = Executors.newCachedThreadPool();
							}
							// Session creation needs the authorization code just read, the Wi-Fi
							// MAC address and the work number stored globally under this screen's
							// key.
							executorService.execute(new MyThread_createSession(getLocalMacAddress(), preClient, authCode, curLinkNode, false, "254",ApplicationGlobal.worknoMap.get("202013"), rtChatCustomManagerhandler));
						}
					}
				}
			} else if(msg.what == 23) {
				XmlNode rss = new XmlNode();
				String string = (String) msg.obj;
				StringReader sr = new StringReader(string);
				InputSource inputSource =new InputSource(sr);
				inputSource.setEncoding("GBK");
				rss.parse(inputSource);
				XmlNode result = rss.getChild("result");
				if(result != null) {
					String errCode = result.getChildText("code");
					if(errCode != null && errCode.equals("0")) {
						XmlNode response = rss.getChild("response");
						if(response != null) {
							sessionTicket = response.getChildText("session-ticket");
							// The ticket is published globally so other screens can reach this
							// session.
							ApplicationGlobal.allSessionTicketList.put("202013", sessionTicket);
							//开启一个定时器
							if(timer == null){
								timer = new Timer();
							}
							// Polling starts at once and repeats every 5000 ms on the Timer's own
							// thread, which is why the task only queues work and leaves UI changes
							// to the handler.
							timer.schedule(new TimerTask() {
								@Override
								public void run() {
									if(executorService == null) {
										executorService = Executors.newCachedThreadPool();
									}
									executorService.execute(new MyThread_getCache(null, sessionTicket, sequence, rtChatCustomManagerhandler));
								}
							}, 0, 5000);
							if(ApplicationGlobal.threadList == null) {
								ApplicationGlobal.threadList = new ArrayList();
							}
							// A close-session task for this ticket is queued in a global list so
							// the session can be closed later from outside this screen.
							ApplicationGlobal.threadList.add(new MyThread_closeSession(sessionTicket));
						}
					}
				}
			} else if(msg.what == 24) {//服务端返回的聊天内容
				XmlNode rss = new XmlNode();
				String string = (String) msg.obj;
				StringReader sr = new StringReader(string);
				InputSource inputSource =new InputSource(sr);
				inputSource.setEncoding("GBK");
				rss.parse(inputSource);
				XmlNode result = rss.getChild("result");
				if(result != null) {
					String errCode = result.getChildText("code");
					if(errCode != null && errCode.equals("0")) {
						XmlNode response = rss.getChild("response");
						if(response != null) {
							XmlNodeList xmlNodeList = response.getChildren("request");
							if(xmlNodeList != null && xmlNodeList.size() > 0) {
								//状态数据同步，得到服务端返回的sequence
								sequence = Integer.parseInt(xmlNodeList.get(0).getAttribute("sequence"));
								Logger.debug("system", "服务端返回的sequence："+sequence);
								//针对该sequence如果已处理，则不处理
								if(currentSequence == sequence){
									currentSequence++;
									String command = xmlNodeList.get(0).getAttribute("command");
									if(command.equals("closesession")){
										sessionTicket = null;///如果服务端返回的是closesession,将sessionTicket设置为null,结束回应
									}
									XmlNode messageChild = xmlNodeList.get(0).getChild("message");
									if(messageChild != null) {
										String message = messageChild.getText();
										Logger.debug("system",message);
										// The message time is kept globally for picture rows.
										ApplicationGlobal.dateTime = messageChild.getAttribute("date-time");
										if(message != null){
											if(message.contains("{$PIC|")){//图片格式
												// Example: "hi {$PIC|/files/a.png$} bye" gives
												// picUrl "/files/a.png", returnMsg1 "hi ",
												// returnMsg2 " bye" and filename "a.png"; the text
												// pieces wait in fields until MakePicTask builds the
												// row.
												String picUrl = message.substring(message.indexOf("{$PIC|") + 6, message.indexOf("$}"));
												returnMsg1 = message.substring(0, message.indexOf("{$PIC|"));
												returnMsg2 = message.substring(message.lastIndexOf("$}") + 2, message.length());
												if (executorService == null) {
													executorService = Executors.newCachedThreadPool();
												}
												String filename = picUrl.substring(picUrl.lastIndexOf("/") + 1);
												executorService.execute(new MyThread_DownFile(rtChatCustomManagerhandler, picUrl, filename, "1"));
											}else if(message.contains("{$FILE|")){//文件格式
												// The offset 6 counts from the "$" of "{$FILE|",
												// which skips "$FILE|" and leaves the URL up to
												// "$}".
												String url = message.substring(message.indexOf("$") + 6, message.indexOf("$}"));
												String filename = url.substring(url.lastIndexOf("/") + 1);
												executorService.execute(new MyThread_DownFile(rtChatCustomManagerhandler, url, filename, "2"));
										}else{
											My_map my_map = new My_map(RtChatCustomManagerFour.this);
											RtChatBean rtChatBean = new RtChatBean();
											rtChatBean.setCurrentSign(0);//0为左，1为右
											rtChatBean.setFlag(0);
											// Plain text goes through My_map so expression codes
											// in the message are turned into displayable content.
											rtChatBean.setContent(my_map.getExpressionString(message.trim()));
											rtChatCustomerFirstAdapter.notifyDataSetChange("202013", rtChatBean);
											rt_chat_customer_first_chart_List.setSelection(rtChatCustomerFirstAdapter.getCount() + 1);
											// Each shown server message raises the global unread
											// counter and reports it to the parent handler as code
											// 48 with this screen's key; code 49 resets the
											// counter.
											Message msg2 = new Message();
											msg2.what = 48;
											ApplicationGlobal.rt_chat_customer_manager_four++;
											Bundle b2 = new Bundle();
											b2.putString("msg1", "202013");
											b2.putString("msg2", ApplicationGlobal.rt_chat_customer_manager_four+"");
											msg2.setData(b2);
											ApplicationGlobal.parentHandler.sendMessage(msg2);
										}
									}
								}
							}
						}
					}
				}
			}
			}
			else if(msg.what == 38){//开启线程获取授权码
				// isNotReq makes repeated code 38 messages start only one auth-code request until
				// onDestroy resets the flag.
				if(isNotReq){
					if (executorService == null) {
						executorService = Executors.newCachedThreadPool();
					}
					executorService.execute(new MyThread_getAuthCode(rtChatCustomManagerhandler));
					isNotReq = false;
				}
			}
			else if(msg.what == 49){
				ApplicationGlobal.rt_chat_customer_manager_four = 0;
			}
			else if(msg.what == 50){
				rt_chat_customer_first_chart_List.onRefreshComplete();
			}else if(msg.what == 52){
				// The flag is the one given to MyThread_DownFile: "1" marks a picture and "2" a
				// file.
				String flag = msg.getData().getString("flag");
				if(flag.equals("1")){
					String filename = msg.getData().getString("filename");
					// Decoding runs in an AsyncTask so the bitmap is not built on the main thread.
					new MakePicTask(filename).execute();
				}else if(flag.equals("2")){
					//接受来自客服的文件
					RtChatBean rtChatBean = new RtChatBean();
					// Sign 2 marks a received file row, which carries the downloaded file name as
					// its video path.
					rtChatBean.setCurrentSign(2);
					rtChatBean.setFlag(0);
					rtChatBean.setVideoPath(msg.getData().getString("filename"));
					rtChatCustomerFirstAdapter.notifyDataSetChange("202013", rtChatBean);
					rt_chat_customer_first_chart_List.setSelection(rtChatCustomerFirstAdapter.getCount() + 1);

					Message msg2 = new Message();
					msg2.what = 48;
					ApplicationGlobal.rt_chat_customer_manager_four++;
					Bundle b2 = new Bundle();
					b2.putString("msg1", "202013");
					b2.putString("msg2", ApplicationGlobal.rt_chat_customer_manager_four+"");
					msg2.setData(b2);
					ApplicationGlobal.parentHandler.sendMessage(msg2);
				}
			}
			//获取文件成功,发送图片类型数据
			else if(msg.what == 53){
				// The bean arrives fully built by MakePicTask, so it is shown as it is without
				// re-stamping its time.
				RtChatBean rtChatBean = (RtChatBean) msg.obj;
				rtChatCustomerFirstAdapter.notifyDataSetChange("202013", rtChatBean);
				rt_chat_customer_first_chart_List.setSelection(rtChatCustomerFirstAdapter.getCount() + 1);

				Message msg2 = new Message();
				msg2.what = 48;
				ApplicationGlobal.rt_chat_customer_manager_four++;
				Bundle b2 = new Bundle();
				b2.putString("msg1", "202013");
				b2.putString("msg2", ApplicationGlobal.rt_chat_customer_manager_four+"");
				msg2.setData(b2);
				ApplicationGlobal.parentHandler.sendMessage(msg2);
			}
		}
	};
	
	boolean isNotReq = true;
	/**
	 * The field initializer sets this to the creation time, so history loads from now backwards.
	 */
	String endTime = getdate();
	
	/**
	 * Must run after setContentView, since it looks up the list view, and it registers the handler
	 * globally before any thread can post to it.
	 */
	private void init() {
		// The client number is taken from the current page if one is set, otherwise from the open
		// dialog; if neither exists it stays empty.
		if(AppController.currentPage != null){
			curClient = AppController.currentPage.clientNo;
		}else if(AppController.mineDialog != null){
			curClient = AppController.mineDialog.clientNo;
		}
		ApplicationGlobal.allHandlerList.put("202013", rtChatCustomManagerhandler);
		// sequence is static: a new screen starts its new session from 0.
		sequence = 0;
		rt_chat_customer_first_chart_List = (MyListView) findViewById(R.id.rt_chat_customer_first_chart_List);
		rtChatCustomerFirstAdapter = new RtchatManagerCustomerManagerAdapter(RtChatCustomManagerFour.this, rtChatBeanList);
		rt_chat_customer_first_chart_List
				.setAdapter(rtChatCustomerFirstAdapter);
		rt_chat_customer_first_chart_List
		.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        	public void onItemClick(AdapterView av, View v,
        		 int index, long arg) { 
        		// Tapping any row only sends code 51 to the parent handler; the index is not used.
        		ApplicationGlobal.parentHandler.sendEmptyMessage(51);
        		}
        });
		rt_chat_customer_first_chart_List.setonRefreshListener(new MyListView.OnRefreshListener(){

			@Override
			public void onRefresh() {

				// Pulling down loads stored history for this key and client, bounded by endTime.
				ArrayList array = ApplicationGlobal.chatMessageManager.selectChatContent("202013", endTime, curClient);
				if(array != null && array.size() > 0){
					position+=10;
					BitmapFactory.Options options=new BitmapFactory.Options();
					options.inJustDecodeBounds = false;
					options.inSampleSize = 6;   
					for(int i=0;i<array.size();i++){
						// Only rows with sign 1 have their picture file decoded, at a sample size
						// of 6 to keep memory low.
						if(((RtChatBean) array.get(i)).getCurrentSign() == 1){
							Bitmap bm = BitmapFactory.decodeFile(((RtChatBean) array.get(i)).getPicPath(),options);
							((RtChatBean) array.get(i)).setBitmap(bm);
						}
					}
					Logger.debug("system", "send "+endTime);
					rtChatCustomerFirstAdapter.addList(array);
					// Selecting array.size() keeps the rows that were visible before the prepend
					// in view.
					rt_chat_customer_first_chart_List.setSelection(array.size());
					if(rtChatCustomerFirstAdapter.getAllList().size() > 0){
						// endTime moves to the first row's time, so the next pull continues from
						// the earliest row now shown.
						endTime = rtChatCustomerFirstAdapter.getAllList().get(0).getChat_time();
					}
				}
				// Called on both paths, so the refresh header is closed even when no history is
				// found.
				rt_chat_customer_first_chart_List.onRefreshComplete();
			}
			
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The entry is removed only if it still holds this instance's handler, so a newer instance
		// that re-registered is not dropped.
		if(ApplicationGlobal.allHandlerList.get("202013") == rtChatCustomManagerhandler){
			ApplicationGlobal.allHandlerList.remove("202013");
		}
		if(timer != null){
			// Cancelling the timer stops polling; without it, getCache requests would continue
			// after the screen is gone.
			timer.cancel();
			timer = null;
		}
		isNotReq = true;
	}

	public String getLocalMacAddress() {
		// The MAC address is read from the current Wi-Fi connection info through WifiManager.
		WifiManager wifi = (WifiManager) this .getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		return info.getMacAddress();
	}
	
	/**
	 * Returns the current local time as "yyyy-MM-dd HH:mm:ss", the same text form used for chat
	 * times and endTime.
	 */
	public String getdate(){
		Date dt = new Date();     
	       //HH表示24小时制
	       SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");     
	       String currentTime = sdf.format(dt);     
	       return currentTime;
	}
	
	/**
	 * Decodes a downloaded picture off the main thread and hands the finished row back to the
	 * handler as code 53.
	 */
	class MakePicTask extends AsyncTask<Void, Void, Bitmap> {
		String filename = "";
		MakePicTask(String filename){
			this.filename = filename;
		}
		@Override
		protected Bitmap doInBackground(Void... params) {
			BitmapFactory.Options options=new BitmapFactory.Options();
			options.inJustDecodeBounds = false;
			options.inSampleSize = 6;
			Bitmap bm = BitmapFactory.decodeFile(filename,options);
			return bm;
		}

		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			// The picture is joined with the text that surrounded the marker in the original
			// message, taken from returnMsg1 and returnMsg2.
			SpannableString md = ImageToString.bitmapToSpannableString2(RtChatCustomManagerFour.this, result, returnMsg1,  returnMsg2);
			RtChatBean rtChatBean = new RtChatBean();
			rtChatBean.setCurrentSign(0);//0为左，1为右
			rtChatBean.setFlag(0);
			rtChatBean.setContent(md);
			rtChatBean.setContentImg(md);
			// The row uses the date-time saved globally when the message was parsed, not the time
			// the download finished.
			rtChatBean.setChat_time(ApplicationGlobal.dateTime);
			Message message = new Message();
			message.what = 53;
			message.obj = rtChatBean;
			rtChatCustomManagerhandler.sendMessage(message);
		}
	}
	
	/**
	 * Next sequence this screen expects; it is per instance, while the server's value in sequence
	 * is static.
	 */
	int currentSequence = 1;//当前的sequence
	/**
	 * 主要是为了存储服务端返回消息时的前后的文案
	 */
	String returnMsg1 = "";
	/**
	 * Text after the picture marker, set in the code 24 branch and read in
	 * MakePicTask.onPostExecute.
	 */
	String returnMsg2 = "";
}
