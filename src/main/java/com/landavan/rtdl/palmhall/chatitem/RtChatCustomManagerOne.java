/*
 * Runs one customer-service chat screen whose conversation is stored and routed under the key
 * "202010". Handler message 38 starts a one-time chain on a thread pool: reply 21 yields an auth
 * code that opens a session, and reply 23 yields a session ticket that a timer uses to poll for
 * new messages every five seconds. Reply 24 carries those messages: plain text is appended at
 * once, while picture and file tokens are downloaded first and come back as 52, with pictures
 * decoded and appended through 53. Each appended incoming message raises a global unread counter
 * and reports it to the parent handler as message 48. Pull-to-refresh loads older stored history
 * one batch at a time, moving back from endTime.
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
 * The handler works on the main thread, but the timer task runs on the timer's own thread and also
 * reads and lazily creates executorService and reads sessionTicket and sequence.
 */
public class RtChatCustomManagerOne extends Activity{
    MyListView rt_chat_customer_first_chart_List;
    RtchatManagerCustomerManagerAdapter rtChatCustomerFirstAdapter;
    private ArrayList rtChatBeanList = new ArrayList();
	ExecutorService  executorService;
	String authCode;
	String sessionTicket;
	static String preClient = "0";
	/**
	 * Static, so it is shared by every instance: reply 24 sets it from the server's request
	 * attribute, and each timer poll sends it to getCache.
	 */
	static int sequence = 0;
	
	String curLinkNode = "gh_mobile_app1";
	
	/**
	 * Created lazily on the first session ticket and cancelled in onDestroy, which ends polling.
	 */
	Timer timer = null;
	
	String curClient ="";
	int position=0;



	/**
	 * Dispatches on msg.what; the switch and the if chain both run, but codes 2 and 6 match
	 * nothing in the chain.
	 */
	Handler rtChatCustomManagerhandler = new Handler(){
		
		public void handleMessage(android.os.Message msg) {
			String message;
			String date_time;
			String closesessionsign;
			switch (msg.what) {
			// Stamps the bean with endTime, appends it, and aims the selection one past the count
			// so the list shows its newest row.
			case 2:
				RtChatBean rtChatBean = (RtChatBean) msg.getData().getSerializable("newchat");
				rtChatBean.setChat_time(endTime);
				rtChatCustomerFirstAdapter.notifyDataSetChange("202010",rtChatBean);
				rt_chat_customer_first_chart_List.setSelection(rtChatCustomerFirstAdapter.getCount()+1);
				break;
			// Clears both the rows on screen and the stored history for this key.
			case 6:
				rtChatCustomerFirstAdapter.clearList();
				ChatMessageManager chatMessageManager = new ChatMessageManager(RtChatCustomManagerOne.this);
				chatMessageManager.deleteCurrentHistoryData("202010");
				break;
			}
			if(msg.what == 21){
				XmlNode root = new XmlNode();
				String XmlVal = (String) msg.obj;
				StringReader reader = new StringReader(XmlVal);
				InputSource xsl = new InputSource(reader);
				// Replies 21, 23 and 24 are parsed the same way; only result code "0" with a
				// response node goes on, and anything else is dropped without notice.
				xsl.setEncoding("GBK");
				root.parse(xsl);
				XmlNode resultNode = root.getChild("result");
				if (resultNode != null)
				{
					String code = resultNode.getChildText("code");
					if ((code != null) && (code.equals("0")))
					{
						XmlNode responseNode = root.getChild("response");
						if (responseNode != null)
						{
							// The auth code is then used to open a session with the device MAC,
							// preClient, the link node, false, "254" and the worker number mapped
							// to this key.
							authCode = responseNode.getChildText("authorization-code");
							// The cached pool is created on first use here and in several other
							// branches.
							if(executorService == null){
								executorService = Executors.newCachedThreadPool();
							}
							executorService.execute(new MyThread_createSession(
									getLocalMacAddress(),
									preClient,
									authCode,
									curLinkNode,
									false,
									"254",
									ApplicationGlobal.worknoMap.get("202010"),
									rtChatCustomManagerhandler));
						}
					}
				}}else if (msg.what == 23){
					XmlNode root1 = new XmlNode();
					String XmlVal1 = (String) msg.obj;
					StringReader reader1 = new StringReader(XmlVal1);
					InputSource xsl1 = new InputSource(reader1);
					
					xsl1.setEncoding("GBK");
					root1.parse(xsl1);
					XmlNode resultNode1 = root1.getChild("result");
					if (resultNode1 != null)
	                {
						String code1 = resultNode1.getChildText("code");
						if ((code1 != null) && (code1.equals("0")))
						{
							XmlNode responseNode1 = root1.getChild("response");
							if (responseNode1 != null)
							{
								sessionTicket = responseNode1.getChildText("session-ticket");
								
								// Publishing the ticket under the key lets other code reach this
								// session.
								ApplicationGlobal.allSessionTicketList.put("202010", sessionTicket);
							
								if(timer == null){
									timer = new Timer();
								}
								
								// Delay 0 and period 5000 ms: the first poll runs at once and then
								// every 5 s; each poll reads the current sessionTicket and
								// sequence fields, and its reply arrives as 24. Every 23 reply
								// schedules one more task on the same timer.
								timer.schedule(new TimerTask() {
									@Override
									public void run() {
										if(executorService == null){
											executorService = Executors.newCachedThreadPool();
										}
										executorService.execute(new MyThread_getCache(null, sessionTicket, sequence,rtChatCustomManagerhandler));
									}
								}, 0, 5000);
					
			
								if(ApplicationGlobal.threadList==null){
									ApplicationGlobal.threadList = new ArrayList();
								}
								// Registers a closeSession task for this ticket in the global
								// list.
								ApplicationGlobal.threadList.add(new MyThread_closeSession(sessionTicket));
							}
							
						}
	                }
					
				}else if (msg.what == 24){
					XmlNode root2 = new XmlNode();
					String XmlVal2 = (String) msg.obj;
					
					StringReader reader2 = new StringReader(XmlVal2);
					InputSource xsl2 = new InputSource(reader2);
					xsl2.setEncoding("GBK");
					root2.parse(xsl2);
					XmlNode resultNode2 = root2.getChild("result");
					if (resultNode2 != null)
	                {
						String code2 = resultNode2.getChildText("code");
						if ((code2 != null) && (code2.equals("0")))
						{
							XmlNode responseNode2 = root2.getChild("response");
							if (responseNode2 != null)
							{
								XmlNodeList nodeList = responseNode2.getChildren("request");
								if(nodeList != null && nodeList.size()>0){
									// Only the first request is read, and its sequence becomes the
									// next getCache argument; parseInt throws if the attribute is
									// missing or not numeric.
									sequence = Integer.parseInt(nodeList.get(0).getAttribute("sequence"));
									
									Logger.debug("system", "服务端返回的sequence："+sequence);
									// Only the expected sequence is handled: currentSequence 1 and
									// server sequence 1 process the request and move to 2, so a
									// repeated reply with 1 is ignored.
									if(currentSequence == sequence){
										currentSequence ++;
										closesessionsign = nodeList.get(0).getAttribute("command");
										// A closesession command nulls the ticket, so later polls
										// send a null ticket; any message in the same request is
										// still shown.
										if(closesessionsign.equals("closesession")){
											sessionTicket = null;
										}
										XmlNode messageNode =nodeList.get(0).getChild("message");
										if(messageNode != null){
											message = messageNode.getText();
											Logger.debug("system", message);
											date_time = messageNode.getAttribute("date-time");
											
											// Stored globally so that MakePicTask can stamp the
											// picture row with this time.
											ApplicationGlobal.dateTime = date_time;
											
											if(message!=null){
												

												// Example: "hi{$PIC|dir/a.jpg$}bye" gives test
												// "dir/a.jpg" (6 skips the token head), returnMsg1
												// "hi", returnMsg2 "bye" and filename "a.jpg"; flag
												// "1" sends the result down the picture path at 52.
												if(message.contains("{$PIC|")){
													String test=message.substring(message.indexOf("{$PIC|")+6, message.indexOf("$}"));
													returnMsg1 = message.substring(0, message.indexOf("{$PIC|"));
													returnMsg2 = message.substring(message.lastIndexOf("$}")+2, message.length());
													
													if(executorService == null){
														executorService = Executors.newCachedThreadPool();
													}
													String filename =test.substring(test.lastIndexOf("/") + 1);
													executorService.execute(new MyThread_DownFile(rtChatCustomManagerhandler,test,filename,"1"));
												}else if (message.contains("{$FILE|")) {
													// The start is the first "$" plus 6, which lands
													// just past "|" when that "$" belongs to the token:
													// "{$FILE|dir/b.doc$}" gives "dir/b.doc" and
													// filename "b.doc", with flag "2".
													String test=message.substring(message.indexOf("$")+6, message.indexOf("$}"));
													String filename =test.substring(test.lastIndexOf("/") + 1);
													executorService.execute(new MyThread_DownFile(rtChatCustomManagerhandler,test,filename,"2"));
													
												}else{
													// Expression codes in the text are turned into a
													// styled string; sign 0 with flag 0 is the same
													// marking that incoming picture rows get.
													My_map my_map = new My_map(RtChatCustomManagerOne.this);
										            RtChatBean replyBean = new RtChatBean();
													replyBean.setCurrentSign(0);
													replyBean.setFlag(0);
													replyBean.setContent(my_map.getExpressionString(message.trim()));
													rtChatCustomerFirstAdapter.notifyDataSetChange("202010",replyBean);
													rt_chat_customer_first_chart_List.setSelection(rtChatCustomerFirstAdapter.getCount() + 1);
													// The parent receives the key in msg1 and the raised
													// unread count in msg2; message 49 sets that count
													// back to 0.
													Message msgt = new Message();
													msgt.what = 48;
													ApplicationGlobal.rt_chat_customer_manager_one++;

													Bundle bundlee = new Bundle();
													bundlee.putString("msg1", "202010");
													bundlee.putString("msg2", ApplicationGlobal.rt_chat_customer_manager_one+"");
													msgt.setData(bundlee);

													ApplicationGlobal.parentHandler.sendMessage(msgt);
												}
												
												
											}
										}
									}
								}
							}
						}
	                }
				}else if(msg.what == 38){
					// The flag lets only the first 38 start the auth chain; onDestroy sets it back
					// to true.
					if(isNotReq){
						if(executorService == null){
							executorService = Executors.newCachedThreadPool();
						}
						executorService.execute(new MyThread_getAuthCode(rtChatCustomManagerhandler));
						
						isNotReq = false;
					}
				}else if(msg.what == 49){
					ApplicationGlobal.rt_chat_customer_manager_one=0;
				}else if(msg.what==50){
					rt_chat_customer_first_chart_List.onRefreshComplete();
				}
				
				else if(msg.what == 52){//处理图片的返回
					String flag = msg.getData().getString("flag");
					if(flag.equals("1")){
						String filename = msg.getData().getString("filename");
						new MakePicTask(RtChatCustomManagerOne.this, filename).execute();
					
				}else if(flag.equals("2")){
					RtChatBean rtChatBean = new RtChatBean();
					rtChatBean.setCurrentSign(2);
					rtChatBean.setFlag(0);
					rtChatBean.setVideoPath( msg.getData().getString("filename"));
					rtChatCustomerFirstAdapter.notifyDataSetChange("202010",rtChatBean);
					rt_chat_customer_first_chart_List.setSelection(rtChatCustomerFirstAdapter.getCount() + 1);
					Message msgss = new Message();
					msgss.what = 48;
					ApplicationGlobal.rt_chat_customer_manager_one++;
					
					Bundle bundlee = new Bundle();
					bundlee.putString("msg1", "202010");
					bundlee.putString("msg2", ApplicationGlobal.rt_chat_customer_manager_one+"");
					msgss.setData(bundlee);

					ApplicationGlobal.parentHandler.sendMessage(msgss);
					}
				}else if(msg.what == 53){
					// Receives the row that MakePicTask built, so picture rows are appended on the
					// handler like every other incoming row.
					RtChatBean rtChatBean = (RtChatBean) msg.obj;
					rtChatCustomerFirstAdapter.notifyDataSetChange("202010",rtChatBean);
					rt_chat_customer_first_chart_List.setSelection(rtChatCustomerFirstAdapter.getCount() + 1);
					Message msgss = new Message();
					msgss.what = 48;
					ApplicationGlobal.rt_chat_customer_manager_one++;

					Bundle bundlee = new Bundle();
					bundlee.putString("msg1", "202010");
					bundlee.putString("msg2", ApplicationGlobal.rt_chat_customer_manager_one+"");
					msgss.setData(bundlee);

					ApplicationGlobal.parentHandler.sendMessage(msgss);
				}
			};
		};
		
		
		boolean isNotReq = true;
		/**
		 * Upper time bound for loading history. It starts at creation time, and after a refresh
		 * becomes the time of the first loaded item.
		 */
		String endTime = getdate();
		/**
		 * The sequence expected next from the server; reply 24 handles a request only when it
		 * matches.
		 */
		int currentSequence = 1;
		/**
		 * The text before and after a picture token is saved at 24 and read later by MakePicTask,
		 * so a newer picture message that arrives before decoding ends overwrites it.
		 */
		String returnMsg1="";
		String returnMsg2="";
	
		

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, or the window feature request fails.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rtchatcustomerfirst);
		
		init();
	}

	/**
	 * curClient comes from the current page, or failing that the dialog, and filters history
	 * loads; the handler is registered globally under the key so that other code can route
	 * messages to this screen.
	 */
	private void init(){
		//获取当前的界面
		if(AppController.currentPage != null){
			curClient = AppController.currentPage.clientNo;
		}else if(AppController.mineDialog != null){
			curClient = AppController.mineDialog.clientNo;
		}
	
		
		ApplicationGlobal.allHandlerList.put("202010",rtChatCustomManagerhandler);
		// sequence is static: a new screen starts its new session from 0.
		sequence = 0;
		rt_chat_customer_first_chart_List = (MyListView) findViewById(R.id.rt_chat_customer_first_chart_List);
		rtChatCustomerFirstAdapter = new RtchatManagerCustomerManagerAdapter(RtChatCustomManagerOne.this, rtChatBeanList);
		rt_chat_customer_first_chart_List.setAdapter(rtChatCustomerFirstAdapter);
		rt_chat_customer_first_chart_List.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				ApplicationGlobal.parentHandler.sendEmptyMessage(51);
			}
		});
		// Reads stored rows for the key and client older than endTime; if none come back, nothing
		// changes except that the refresh ends.
		rt_chat_customer_first_chart_List.setonRefreshListener(new MyListView.OnRefreshListener() {
            public void onRefresh() {        	
            	
            	ArrayList list = null;
            	list = ApplicationGlobal.chatMessageManager.selectChatContent("202010",
            			endTime,curClient);

            	
            	if(list!=null&&list.size()>0){
            		
            		position = position+10;
            		
            		BitmapFactory.Options options = new BitmapFactory.Options();
					options.inJustDecodeBounds = false;
					
					// The decoder rounds inSampleSize down to a power of two, so 6 acts as 4: a
					// 1200x800 image decodes at 300x200.
					options.inSampleSize = 6;
					for (int i = 0; i < list.size(); i++) {
						// Sign 1 marks rows that carry a picture file path.
						if(((RtChatBean)list.get(i)).getCurrentSign() == 1){
							Bitmap bitmap = BitmapFactory.decodeFile(((RtChatBean)list.get(i)).getPicPath(), options);
							((RtChatBean)list.get(i)).setBitmap(bitmap);
						}
					}
					
					
                	Logger.debug("system", "send "+ endTime);
                	rtChatCustomerFirstAdapter.addList(list);
                	rt_chat_customer_first_chart_List.setSelection(list.size());
                	if(rtChatCustomerFirstAdapter.getAllList().size()>0){
                		endTime = rtChatCustomerFirstAdapter.getAllList().get(0).getChat_time();
                	}
                	
            	}
              
            	// Called in every case so the list leaves its refreshing state even when no rows
            	// were found.
            	rt_chat_customer_first_chart_List.onRefreshComplete();
            }
        });
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(timer != null){
			timer.cancel();
			timer = null;
		}
		
		isNotReq = true;
	}
	
	
	/**
	 * Its result is sent when the session is created.
	 */
	public String getLocalMacAddress() {
		WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		return info.getMacAddress();
	}
	
	/**
	 * The fixed-width fields make string order match time order; the default time zone is used.
	 */
	public String getdate() {
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String currentTime =  sdf.format(date);
		return currentTime;
	}
	
	
	
	/**
	 * Decodes a downloaded picture in the background and then wraps it in styled text between
	 * returnMsg1 and returnMsg2.
	 */
	class MakePicTask extends AsyncTask<Void, Void, Bitmap> {

		final RtChatCustomManagerOne activity;
		String filename = "";

		MakePicTask(RtChatCustomManagerOne activity, String filename) {

			this.activity = activity;
			this.filename = filename;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = false;
			options.inSampleSize = 6;
			// Decodes at reduced size, as in history loading; decodeFile returns null if the file
			// can't be decoded.
			return BitmapFactory.decodeFile(filename, options);
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			// Runs on the main thread and reads the outer returnMsg1 and returnMsg2 at this point,
			// not when the task was started.
			SpannableString rtBitmapToSpannableString = ImageToString
					.bitmapToSpannableString2(activity, result,
							returnMsg1, returnMsg2);
			RtChatBean rtChatBean = new RtChatBean();
			rtChatBean.setCurrentSign(0);
			rtChatBean.setFlag(0);
			rtChatBean.setContent(rtBitmapToSpannableString);
			rtChatBean.setContentImg(rtBitmapToSpannableString);
			rtChatBean.setChat_time(ApplicationGlobal.dateTime);
			
			
			
			// Sending 53 leaves the append, the scrolling and the unread report to the handler.
			Message msg = new Message();
			msg.what = 53;
			msg.obj = rtChatBean;
			rtChatCustomManagerhandler.sendMessage(msg);
		}
	}
}
