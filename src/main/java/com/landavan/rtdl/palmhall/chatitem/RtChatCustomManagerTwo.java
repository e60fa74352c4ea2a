/*
 * Shows one chat conversation in a pull-to-refresh list, filed under the key "202011" in shared
 * global maps. The handler runs a chain of steps. Message 38 starts an auth-code request, and 21
 * carries the code and starts session creation. Message 23 carries a session ticket and starts a
 * timer that polls for cached messages every five seconds. Message 24 delivers those messages,
 * either as text rows or as downloads that come back as 52 and then 53. Pulling the list down
 * loads stored rows from the local chat database using endTime as the boundary.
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
import android.widget.AdapterView.OnItemClickListener;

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
import com.landavan.rtdl.palmhall.ui.MyListView.OnRefreshListener;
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

public class RtChatCustomManagerTwo extends Activity{
	private ArrayList<RtChatBean> rtChatBeanList = new ArrayList<RtChatBean>();
	MyListView rt_chat_customer_first_chart_List;
	RtchatManagerCustomerManagerAdapter rtChatCustomerFirstAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before setContentView adds the layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rtchatcustomerfirst);
		init();
	}
	
	private void init(){
		// The current page wins over the dialog; when both are null, curClient keeps its empty
		// default and history lookups use "".
		if (AppController.currentPage != null) {
			curClient = AppController.currentPage.clientNo;
		}else if (AppController.mineDialog != null) {		
			curClient = AppController.mineDialog.clientNo;
		}		
		// Registering the handler lets other code post to this screen; onDestroy removes the entry
		// only while it still points at this instance.
		ApplicationGlobal.allHandlerList.put("202011", rtChatCustomManagerhandler);
		// sequence is static: a new screen starts its new session from 0.
		sequence = 0;
		rt_chat_customer_first_chart_List = (MyListView) findViewById(R.id.rt_chat_customer_first_chart_List);
		rtChatCustomerFirstAdapter = new RtchatManagerCustomerManagerAdapter(
				RtChatCustomManagerTwo.this, rtChatBeanList);
		rt_chat_customer_first_chart_List.setAdapter(rtChatCustomerFirstAdapter);
		rt_chat_customer_first_chart_List
		.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Every row tap sends the same message 51 to the parent handler, whatever the
				// position.
				ApplicationGlobal.parentHandler.sendEmptyMessage(51);
			}
		});
		rt_chat_customer_first_chart_List.setonRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Loads stored rows for this key and client using endTime; after a non-empty page,
				// endTime becomes the chat time of the adapter's first row, so the next pull
				// continues from there.
				ArrayList<RtChatBean> list = ApplicationGlobal.chatMessageManager.selectChatContent("202011",endTime,curClient);
				if(list!=null&&list.size()>0){
					position  = position + 10;
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inJustDecodeBounds = false;
					// The decoder rounds a sample size of 6 down to a power of two, so a 1200x1600
					// picture is decoded at 300x400.
					options.inSampleSize = 6;
					Bitmap bitmap = null;
					for(int i=0;i<list.size();i++){
						// Only rows with currentSign 1 carry a picture path, and their bitmaps are
						// decoded here on the main thread.
						if(list.get(i).getCurrentSign() == 1){
							bitmap=BitmapFactory.decodeFile(list.get(i).getPicPath(),options);
							list.get(i).setBitmap(bitmap);;
						}
					}
					Logger.log("system", "send "+endTime);
					rtChatCustomerFirstAdapter.addList(list);
					rt_chat_customer_first_chart_List.setSelection(list.size());
					if(rtChatCustomerFirstAdapter.getAllList().size()>0)
						endTime = rtChatCustomerFirstAdapter.getAllList().get(0).getChat_time();
				}
				// This runs even when the query returns nothing, so the refresh header always
				// resets.
				rt_chat_customer_first_chart_List.onRefreshComplete();
			}
		});
	}
	
	ExecutorService executorService;
	
	String authCode,sessionTicket;
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(timer!=null){
			// Cancelling the timer stops the five-second polling, so no more cache requests are
			// queued after the screen closes.
			timer.cancel();
			timer=null;
		}
		isNotReq = true;
		// This is a reference comparison, so a newer screen that re-registered under the same key
		// keeps its handler.
		if(ApplicationGlobal.allHandlerList.get("202011")==rtChatCustomManagerhandler)
			ApplicationGlobal.allHandlerList.remove("202011");
		// Drops messages still queued for this handler; worker threads that finish later can still
		// post to it.
		rtChatCustomManagerhandler.removeCallbacksAndMessages(null);
	}


//	获取手机mac地址
	public String getLocalMacAddress() {      
		WifiManager wifi= (WifiManager) getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();    
		return info.getMacAddress(); 
	}
	
	/**
	 * Being static, preClient is shared by every instance and is passed to session creation as-is.
	 */
	static String preClient = "0";
	String curLinkNode = "gh_mobile_app1";
	/**
	 * Each poll sends this value, and each accepted message from the server replaces it.
	 */
	static int sequence = 0; //上次获取消息的系列号
	String curClient = "";
	int position = 0;
	Timer timer = null;
	
	Handler rtChatCustomManagerhandler = new Handler(){
		// The switch handles 6 and 2, and the if-chain below handles the other codes, so every
		// message passes through both.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 6:
				// Clears the visible rows and deletes the stored history for this key.
				rtChatCustomerFirstAdapter.clearList();
				ChatMessageManager ch = new ChatMessageManager(RtChatCustomManagerTwo.this);
				ch.deleteCurrentHistoryData("202011");	
				break;
			case 2:
				Bundle bundle = msg.getData();
				RtChatBean rc = (RtChatBean) bundle.getSerializable("newchat");
				// An outgoing chat is stamped with endTime, the activity's creation time or the time
				// of the oldest loaded row.
				rc.setChat_time(endTime);
				rtChatCustomerFirstAdapter.notifyDataSetChange("202011", rc);
				rt_chat_customer_first_chart_List.setSelection(rtChatCustomerFirstAdapter.getCount()+1);
			default:
				break;
			}
			// Each server reply is parsed the same way: it is acted on only when result/code
			// equals "0" and a response node exists.
			if (msg.what == 21) {
				XmlNode root = new XmlNode();
				String xmlString = (String)msg.obj;
				StringReader sr = new StringReader(xmlString);
				InputSource is = new InputSource(sr);
				is.setEncoding("GBK");
				root.parse(is);
				XmlNode result = root.getChild("result");
				if (result!=null) {
					String resultcode = result.getChildText("code");
					if (resultcode!=null && resultcode.equals("0")) {
						XmlNode content = root.getChild("response");
						if (content!=null) {
							authCode = content.getChildText("authorization-code");
							// The executor is created lazily and then shared by the auth, session,
							// poll and download requests.
							if(executorService==null)
								executorService = Executors.newCachedThreadPool(); 
							// The Wi-Fi MAC address, the auth code and the work number stored
							// under the key go into the session request, and the worker posts its
							// reply back here as 23.
							executorService.execute(new MyThread_createSession(getLocalMacAddress(),
									preClient, authCode,  curLinkNode, false, "254",ApplicationGlobal.worknoMap.get("202011"),
									rtChatCustomManagerhandler));
						}
					}
				}
			}else if (msg.what == 23) {
				XmlNode root = new XmlNode();
				String xmlString = (String)msg.obj;
				StringReader sr = new StringReader(xmlString);
				InputSource is = new InputSource(sr);
				is.setEncoding("GBK");
				root.parse(is);
				XmlNode result = root.getChild("result");
				if (result!=null) {
					String resultcode = result.getChildText("code");
					if (resultcode!=null && resultcode.equals("0")) {
						XmlNode content = root.getChild("response");
						if (content!=null) {
							sessionTicket = content.getChildText("session-ticket");
							// Storing the ticket globally under the key lets other code reach the
							// open session.
							ApplicationGlobal.allSessionTicketList.put("202011", sessionTicket);
							if(timer==null){
								timer = new Timer();
							}
							// With a delay of 0 and a period of 5000 ms, the first poll runs at
							// once and then every five seconds on the timer thread, each time
							// sending the current static sequence.
							timer.schedule(new TimerTask() {
								public void run() {
									if(executorService==null)
										executorService = Executors.newCachedThreadPool();
									executorService.execute(new MyThread_getCache(null, sessionTicket, sequence, rtChatCustomManagerhandler));
								}
							}, 0, 5000);
							if(ApplicationGlobal.threadList==null)ApplicationGlobal.threadList =new ArrayList<Thread>();
							// A close-session thread for this ticket is only added to the global
							// list here; it is not started.
							ApplicationGlobal.threadList.add(new MyThread_closeSession(sessionTicket));
						}
					}
				}
			}else if (msg.what == 24) {
				XmlNode root = new XmlNode();
				String xmlString = (String)msg.obj;
				StringReader sr = new StringReader(xmlString);
				InputSource is = new InputSource(sr);
				is.setEncoding("GBK");
				root.parse(is);
				XmlNode result = root.getChild("result");
				if (result!=null) {
					String resultcode = result.getChildText("code");
					if (resultcode!=null && resultcode.equals("0")) {
						XmlNode content = root.getChild("response");
						if (content!=null) {
							XmlNodeList nodelist = content.getChildren("request");
							if (nodelist!=null && nodelist.size()>0) {
								// Only the first request node is read. Its sequence is accepted
								// only if it equals currentSequence, which then advances: with
								// currentSequence at 1, a reply with 1 is shown and the counter
								// moves to 2, and a repeated reply with 1 is then skipped.
								sequence = Integer.parseInt(nodelist.get(0).getAttribute("sequence"));
								Logger.log("system", "服务端返回的sequence："+sequence);
								if (currentSequence == sequence) {
									currentSequence = currentSequence +1;
									// A closesession command clears the ticket and stops polling,
									// but its message is still shown below.
									if(nodelist.get(0).getAttribute("command").equals("closesession")){
										sessionTicket=null;
										if(timer!=null){
											timer.cancel();
											timer=null;
										}
									}
									XmlNode messages = nodelist.get(0).getChild("message"); 
									if (messages!=null) {
										String dataInfo = messages.getText();
										Logger.log("system", dataInfo);
										
										String dateTime2 = messages.getAttribute("date-time");
										// The message time is kept globally because MakePicTask
										// later stamps picture rows with it.
										ApplicationGlobal.dateTime = dateTime2;
										if(dataInfo != null){
											if(dataInfo.contains("{$PIC|")){
												// For "hi{$PIC|/up/a.jpg$}bye", the address is
												// "/up/a.jpg", returnMsg1 is "hi", returnMsg2 is
												// "bye" and the filename is "a.jpg".
												String fileAddress = dataInfo.substring(dataInfo.indexOf("{$PIC|")+6, dataInfo.indexOf("$}"));
												returnMsg1 = dataInfo.substring(0,dataInfo.indexOf("{$PIC|"));//图前消息
												returnMsg2 = dataInfo.substring(dataInfo.lastIndexOf("$}") + 2, dataInfo.length());//图后消息
												if(executorService==null){
													executorService = Executors.newCachedThreadPool();
												}
												String filename = fileAddress.substring(fileAddress.lastIndexOf("/") + 1);
												executorService.execute(new MyThread_DownFile(rtChatCustomManagerhandler,fileAddress,filename,"1"));
											}else if(dataInfo.contains("{$FILE|")){
												// The offset is counted from the first "$" in the
												// text, which lands just after "{$FILE|" only when
												// no "$" comes earlier; for "{$FILE|/d/x.doc$}" the
												// address is "/d/x.doc".
												String fileAddress = dataInfo.substring(dataInfo.indexOf("$")+6, dataInfo.indexOf("$}"));
												String filename = fileAddress.substring(fileAddress.lastIndexOf("/") + 1);
												executorService.execute(new MyThread_DownFile(rtChatCustomManagerhandler,fileAddress,filename,"2"));
											}else{
												// Emoticon codes are turned into a styled string,
												// the row is added, and the parent gets 48 with the
												// key and the unread count raised by one, so a count
												// of 2 is sent as "3".
												My_map map = new My_map(RtChatCustomManagerTwo.this);
												RtChatBean rt = new RtChatBean();
												rt.setCurrentSign(0);
												rt.setFlag(0);
												rt.setContent(map.getExpressionString(dataInfo.trim()));
												rtChatCustomerFirstAdapter.notifyDataSetChange("202011", rt);
												rt_chat_customer_first_chart_List.setSelection(rtChatCustomerFirstAdapter.getCount()+1);
												Message msg1 = new Message();
												msg1.what = 48;
												++ApplicationGlobal.rt_chat_customer_manager_two;
												Bundle bundle1 = new Bundle();
												bundle1.putString("msg1", "202011");
												bundle1.putString("msg2", ApplicationGlobal.rt_chat_customer_manager_two+"");
												msg1.setData(bundle1);
												ApplicationGlobal.parentHandler.sendMessage(msg1);
											}
										}
									}
								}
							}
						}
					}
				}
			}else if (msg.what == 38) {
				// isNotReq makes repeated 38 messages start only one auth request until onDestroy
				// resets it.
				if(isNotReq){
					if(executorService==null)
						executorService = Executors.newCachedThreadPool(); 
					executorService.execute(new MyThread_getAuthCode(rtChatCustomManagerhandler));
					isNotReq = false;
				}
			}else if(msg.what == 49){
				// Message 49 resets the unread count that messages 48 report.
				ApplicationGlobal.rt_chat_customer_manager_two = 0;
			}else if(msg.what==50){
				rt_chat_customer_first_chart_List.onRefreshComplete();
			}else if(msg.what == 52){
				//其中的一种（图、文件）下载完成了
				String flag = msg.getData().getString("flag");//图片、文件标识
				// Flag "1" means a downloaded picture, decoded off the main thread; flag "2" means
				// a file, shown as a row with currentSign 2 and its path stored in videoPath.
				if(flag.equals("1")){
					String path = msg.getData().getString("filename");
					new MakePicTask(RtChatCustomManagerTwo.this,path).execute();
				}else if(flag.equals("2")){
					//文件存放地址为filename
					RtChatBean rcb = new RtChatBean();
					rcb.setCurrentSign(2);
					rcb.setFlag(0);
					rcb.setVideoPath(msg.getData().getString("filename"));
					rtChatCustomerFirstAdapter.notifyDataSetChange("202011", rcb);
					rt_chat_customer_first_chart_List.setSelection(rtChatCustomerFirstAdapter.getCount()+1);
					Message msg1 = new Message();
					msg1.what = 48;
					++ApplicationGlobal.rt_chat_customer_manager_two;
					Bundle bundle1 = new Bundle();
					bundle1.putString("msg1", "202011");
					bundle1.putString("msg2", ApplicationGlobal.rt_chat_customer_manager_two+"");
					msg1.setData(bundle1);
					ApplicationGlobal.parentHandler.sendMessage(msg1);
				}
			}else if(msg.what == 53){
				//图、文混合数据
				RtChatBean rcb = (RtChatBean) msg.obj;
				rtChatCustomerFirstAdapter.notifyDataSetChange("202011", rcb);
				rt_chat_customer_first_chart_List.setSelection(rtChatCustomerFirstAdapter.getCount()+1);
				Message msg1 = new Message();
				msg1.what = 48;
				++ApplicationGlobal.rt_chat_customer_manager_two;
				Bundle bundle1 = new Bundle();
				bundle1.putString("msg1", "202011");
				bundle1.putString("msg2", ApplicationGlobal.rt_chat_customer_manager_two+"");
				msg1.setData(bundle1);
				ApplicationGlobal.parentHandler.sendMessage(msg1);
			}
		}
	};
	boolean isNotReq = true;
	/**
	 * The field initializer runs when the activity is constructed, so endTime starts as the
	 * creation time in "yyyy-MM-dd HH:mm:ss" form.
	 */
	String endTime = getdate();
	/**
	 * currentSequence restarts at 1 for each instance, while sequence is static and reset by init.
	 */
	int currentSequence = 1;
	/**
	 * These hold the text around the latest picture and are read later in onPostExecute, so a
	 * newer picture message overwrites them before an earlier decode finishes.
	 */
	String returnMsg1 = "";
	String returnMsg2 = "";
	

	public String getdate(){
		 Date date = new Date(); 
		 SimpleDateFormat df=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss") ;
		 String str=df.format(date);
		 return str;
	}
	
	/**
	 * Decodes a downloaded picture on a background thread, builds a text-plus-image row on the
	 * main thread, and posts it to the activity's handler as 53 instead of adding it to the list
	 * itself.
	 */
	class MakePicTask extends AsyncTask<Void, Void, Bitmap>{
		final RtChatCustomManagerTwo activity;
		String filename="";
		
		MakePicTask(RtChatCustomManagerTwo activity,String filename){
			this.activity = activity;
			this.filename = filename;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = false;
			options.inSampleSize = 6;
			return BitmapFactory.decodeFile(filename,options);
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			// The decoded bitmap is placed between returnMsg1 and returnMsg2, and the same styled
			// string fills both content fields.
			SpannableString spannableString = ImageToString.bitmapToSpannableString2(activity, result, activity.returnMsg1, activity.returnMsg2);
			RtChatBean rt = new RtChatBean();
			rt.setCurrentSign(0);
			rt.setFlag(0);
			rt.setContent(spannableString);
			rt.setContentImg(spannableString);
			// The row gets the date-time of the last polled message rather than the time the
			// decode finished.
			rt.setChat_time(ApplicationGlobal.dateTime);
			
			Message msg = new Message();
			msg.what = 53;
			msg.obj = rt;
			activity.rtChatCustomManagerhandler.sendMessage(msg);
		}
		
	}
}
