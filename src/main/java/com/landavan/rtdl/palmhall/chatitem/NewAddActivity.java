/*
 * Shows one customer-service chat, keyed by the "type" intent extra, and drives its network
 * session through a single Handler. Pull-to-refresh and startup page stored history from the chat
 * database ten rows at a time. What 38 or 55 requests an auth code. A what-21 reply starts session
 * creation, and a what-23 reply stores the ticket and starts a five-second poll. Each what-24 poll
 * reply is checked by sequence and becomes a text row, a picture or file download, or the
 * end-of-session prompt. The handler fields sequence, currentSequence, canShowMessage, endTime and
 * returnMsg1/2 carry state between these steps, and unread counts go to
 * ApplicationGlobal.parentHandler as what 48.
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
import com.landavan.rtdl.palmhall.bean.CurrentViewIsClose;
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

public class NewAddActivity extends Activity{
	
	/**上次点击的客服*/
	static String preClient = "0";
	  
	   /**
     * 客服名
     */
    String currentType = "";
    /**
     * 客服端的网络请求
     */
    ExecutorService executorService ;
    /**
     * Filled from the what-21 reply and passed on to MyThread_createSession.
     */
    String authCode;
    /**
     * Set from the what-23 reply, copied into ApplicationGlobal.allSessionTicketList under
     * currentType, and read by every reqMessage poll; a closesession command sets it back to null.
     */
    String sessionTicket;

    RtchatManagerCustomerManagerAdapter rtChatCustomerSecondAdapter;
    MyListView rt_chat_customer_second_chart_List;
    private ArrayList<RtChatBean> rtChatBeanList = new ArrayList<RtChatBean>();
    Timer timer = null;
    /**
     * Last sequence reported by the server in a what-24 reply; reqMessage sends it with each poll,
     * and a new session or a session end resets it to 0.
     */
    int sequence = 0;
    /**
     * 控制是否显示消息,重复请求会导致重复消息
     */
    int currentSequence = -1;
    /**
     * Full history query result; while null, refresh runs the first-page load, and once set,
     * refresh pages backwards through it.
     */
    ArrayList<RtChatBean> rtChatBeanlist = null;
    ArrayList<RtChatBean> historyList = null;
    /**
     * Cleared when a session ends so later poll replies are not shown; what 38 and what 55 set it
     * back to true.
     */
    boolean canShowMessage = true;
    String oldMessage = "";
	
	//客服端请求消息
	Handler rtChatCustomerNetworkhandler = new Handler(){
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Takes a RtChatBean from the "newchat" extra, stamps it with endTime, appends it and
			// scrolls; selecting count + 1 just lands on the last row.
			case 2:
				Bundle CurrentState = msg.getData();
				RtChatBean rtChatBean = (RtChatBean)CurrentState.getSerializable("newchat");
				String time = endTime;
				rtChatBean.setChat_time(time);
				rtChatCustomerSecondAdapter.notifyDataSetChange(currentType,rtChatBean);
				rt_chat_customer_second_chart_List.setSelection(rtChatCustomerSecondAdapter.getCount() + 1);
				break;
			// Deletes the stored history for currentType and empties the adapter.
			case 6:
				/** 清空聊天记录 */
				ChatMessageManager mChatMessage = new ChatMessageManager(NewAddActivity.this);
				mChatMessage.deleteCurrentHistoryData(currentType);
				rtChatCustomerSecondAdapter.clearList();
				break;
			}
			/** 得到认证码 */
			if(msg.what == 21){
				XmlNode node = new XmlNode();
				StringReader reader = new StringReader((String) msg.obj);
				InputSource source = new InputSource(reader);
				source.setEncoding("GBK");
				node.parse(source);
				XmlNode nd = node.getChild("result");
				if(nd != null){
					String code = nd.getChildText("code");
					if(code != null && code.equals("0")){
						XmlNode node2 = node.getChild("response");
						if(node2 != null){
							authCode = node2.getChildText("authorization-code");
							// Each branch that uses the pool creates it lazily, since any of them
							// may run first.
							if(executorService == null){
								executorService = Executors.newCachedThreadPool();
							}
							if(ApplicationGlobal.getClientBeanList.get(currentType) != null){
								executorService.execute(new MyThread_createSession(getLocalMacAddress(), 
										preClient,
										authCode, 
										ApplicationGlobal.getClientBeanList.get(currentType).getIm_number() 
										, false  
										,ApplicationGlobal.getClientBeanList.get(currentType).getIm_type(), 
										ApplicationGlobal.worknoMap.get(currentType), 
										rtChatCustomerNetworkhandler));
							}
						}
					}
				}
			}else if(msg.what == 23){
				/** 创建会话 */
				XmlNode node = new XmlNode();
				// Session reply: on code "0" it stores the ticket, resets sequence to 0 and starts
				// polling.
				StringReader reader = new StringReader((String) msg.obj);
				InputSource source = new InputSource(reader);
				source.setEncoding("GBK");
				node.parse(source);
				XmlNode nd = node.getChild("result");
				if(nd != null){
					String code = nd.getChildText("code");
					if(code != null && code.equals("0")){
						XmlNode node2 = node.getChild("response");
						if(node2 != null){
							sessionTicket = node2.getChildText("session-ticket");
							ApplicationGlobal.allSessionTicketList.put(currentType, sessionTicket);
							sequence = 0;
							// The first poll runs on a plain thread, but reqMessage reposts itself
							// through this handler, so later polls start from the handler's
							// thread.
							new Thread(reqMessage).start();
							// Registers the handler and its poll runnable globally so other code
							// can find and cancel this chat's polling.
							ApplicationGlobal.reqhandlerThread.add(rtChatCustomerNetworkhandler);
							ApplicationGlobal.reqRunnableThread.put(rtChatCustomerNetworkhandler,reqMessage);
							/**保存所有的客服端操作*/
							if(ApplicationGlobal.threadList == null){
								ApplicationGlobal.threadList = new ArrayList<Runnable>();
							}
							/** 关闭会话 */
							ApplicationGlobal.threadList.add(new MyThread_closeSession(sessionTicket));
						}
					}
				}
			}
			else if(msg.what == 24){
				/** 请求ticket下的所有未读消息 */
				XmlNode node = new XmlNode();
				// Poll reply: only the first request element is handled on each poll.
				StringReader reader = new StringReader((String) msg.obj);
				InputSource source = new InputSource(reader);
				source.setEncoding("GBK");
				node.parse(source);
				XmlNode nd = node.getChild("result");
				if(nd != null){
					String code = nd.getChildText("code");
					if(code != null && code.equals("0")){
						XmlNode node2 = node.getChild("response");
						if(node2 != null){
							XmlNodeList list = node2.getChildren("request");
							if(list != null && list.size() > 0){
								// parseInt throws if the sequence attribute is missing or not
								// numeric.
								sequence = Integer.parseInt(list.get(0).getAttribute("sequence"));
								// The together flag is set by what 56 and at session end; while it
								// is set, currentSequence is synced to the server's value so the
								// next check passes.
								if(ApplicationGlobal.currentTypeIsClose.get(currentType).isTogether()){
									currentSequence = sequence;
								}
								Logger.log("system", "服务端返回的sequence："+sequence);
								// A message is shown only while canShowMessage is true and its
								// sequence is not below currentSequence. It then moves
								// currentSequence one past it, so a poll that returns sequence 7
								// again finds 8 <= 7 false and is skipped. Anything else failing
								// this check takes the else branch, which posts the end-of-session
								// prompt and stops polling.
								if(currentSequence <= sequence && canShowMessage){
									/** 处理消息 */
									currentSequence = sequence+1;
									String command = list.get(0).getAttribute("command");
									if(command.equals("closesession")){
										sessionTicket = null;
									}
									XmlNode message = list.get(0).getChild("message");
									if(message != null){
										// Once a message arrives, later polls stop resyncing
										// currentSequence.
										ApplicationGlobal.currentTypeIsClose.get(currentType).setTogether(false);
										String text1 = message.getText();
										// A text equal to oldMessage is not shown; only
										// currentSequence moves past it.
										if(oldMessage.equals(text1) && currentSequence >= sequence){
											currentSequence = sequence+1;
										}else{
										Logger.log("system", text1);
										/** 获取会话中获取的最后一条会话的时间 */
										String chat_time = message.getAttribute("date-time");
										// Stored both locally and globally; the end prompt, case 2
										// and MakePicTask use it as their timestamp.
										endTime = chat_time;
										ApplicationGlobal.dateTime = endTime;
										if(text1 != null && !text1.equals(" ")){
											/** 判断是否含有{$PIC| $} */
											if(text1.contains("{$PIC|") ){
												// Example: "hi{$PIC|a/b.jpg$}ok" gives picUrl
												// "a/b.jpg" (the marker is six characters),
												// returnMsg1 "hi", returnMsg2 "ok", and filename
												// "b.jpg". The two text parts wait in fields until
												// MakePicTask reads them.
												String picUrl = text1.substring(text1.indexOf("{$PIC|")+6, text1.indexOf("$}"));
												returnMsg1 = text1.substring(0,text1.indexOf("{$PIC|"));
												returnMsg2 = text1.substring(text1.lastIndexOf("$}")+2,text1.length());
												/** 收到图片 */
												if(executorService == null){
													executorService = Executors.newCachedThreadPool();
												}
												String filename = picUrl.substring(picUrl.lastIndexOf("/") + 1);
												// Flag "1" marks a picture; the what-52 branch
												// decodes it, while flag "2" marks a file.
												executorService.execute(new MyThread_DownFile(rtChatCustomerNetworkhandler,picUrl,filename,"1"));
											}else if(text1.contains("{$FILE|")){
												// Starts six characters after the first "$" in the
												// text. For "{$FILE|d/r.pdf$}" that gives "d/r.pdf",
												// and the filename becomes "r.pdf".
												String fileUrl = text1.substring(text1.indexOf("$")+6, text1.indexOf("$}"));
												String filename = fileUrl.substring(fileUrl.lastIndexOf("/") + 1);
												executorService.execute(new MyThread_DownFile(rtChatCustomerNetworkhandler,fileUrl,filename,"2"));
											}else{
												// Plain text is converted by My_map into an
												// expression string and appended with sign 0 and
												// flag 0.
												My_map my_map = new My_map(NewAddActivity.this);
												RtChatBean rtChatBean = new RtChatBean();
												rtChatBean.setCurrentSign(0);
												rtChatBean.setFlag(0);
												rtChatBean.setContent(my_map.getExpressionString(text1.trim()));
												rtChatCustomerSecondAdapter.notifyDataSetChange(currentType, rtChatBean);
												rt_chat_customer_second_chart_List.setSelection(rtChatCustomerSecondAdapter.getCount() + 1);
												
												// One of three fixed phrases or a closesession
												// command ends the session. The code appends the
												// prompt row, removes the pending poll, marks the
												// type together and closed, resets sequence and
												// blocks further display.
												if(text1.trim().contains("本次会话已结束") ||
														text1.trim().contains("由于您长时间未回复") || text1.trim().contains("您已退出排队")
														|| command.equals("closesession")){
													 RtChatBean rtChatBean1 = new RtChatBean();
													 rtChatBean1.setFlag(0);
													 rtChatBean1.setContent(new SpannableString("客服：如需重新会话请输入任意键"));
													 String chat_time1 = endTime;
													 rtChatBean1.setChat_time(chat_time1);
													 rtChatCustomerSecondAdapter.notifyDataSetChange(currentType, rtChatBean1);
													 rt_chat_customer_second_chart_List.setSelection(rtChatCustomerSecondAdapter.getCount() + 1);
													/**关闭会话*/
													rtChatCustomerNetworkhandler.removeCallbacks(reqMessage);
													ApplicationGlobal.currentTypeIsClose.get(currentType).setTogether(true);
													ApplicationGlobal.currentTypeIsClose.get(currentType).setClose(true);
													sequence = 0;
													canShowMessage = false;
												}
												// Every plain-text row, including the one that ends
												// the session, raises this type's unread count and
												// reports it to parentHandler.
												Message msg1 = new Message();
												msg1.what = 48;
											
												/** 通知底部提示信息,该客服发来消息,提示个数增加 */
												ApplicationGlobal.currentTypeIsClose.get(currentType).setUnRead(ApplicationGlobal.currentTypeIsClose.get(currentType).getUnRead() + 1);
												
												Bundle bundle2 = new Bundle();
												bundle2.putString("msg1", currentType);
												bundle2.putString("msg2", new StringBuilder(String.valueOf(ApplicationGlobal.currentTypeIsClose.get(currentType).getUnRead())).toString());
												msg1.setData(bundle2);
												ApplicationGlobal.parentHandler.sendMessage(msg1);
											}
										}
									}
								}else if(currentSequence != sequence + 1 || !canShowMessage){
									/** 聊天结束*/
									 RtChatBean rtChatBean1 = new RtChatBean();
									  rtChatBean1.setFlag(0);
									  rtChatBean1.setContent(new SpannableString("客服：如需重新会话请输入任意键"));
									  rtChatBean1.setChat_time(endTime);
									  rtChatCustomerSecondAdapter.notifyDataSetChange(currentType, rtChatBean1);
									  rt_chat_customer_second_chart_List.setSelection(rtChatCustomerSecondAdapter.getCount() + 1);
										/**关闭会话*/
									rtChatCustomerNetworkhandler.removeCallbacks(reqMessage);
									ApplicationGlobal.currentTypeIsClose.get(currentType).setTogether(true);
									ApplicationGlobal.currentTypeIsClose.get(currentType).setClose(true);
									sequence = 0;
									canShowMessage = false;
								}
							}
								}
						}
					}
				}
			}else if(msg.what == 38){
				// Only runs while isNotReq is true, which is its initial value and is set again in
				// onDestroy. Clearing it below keeps repeated 38s from starting parallel sessions.
				if(isNotReq){
					if(executorService == null){
						executorService = Executors.newCachedThreadPool();
					}
					sequence = 0;
					currentSequence = -1;
					canShowMessage = true;
					executorService.execute(new MyThread_getAuthCode(rtChatCustomerNetworkhandler));
					isNotReq = false;
				}
		}else if(msg.what == 55){
			if(executorService == null){
				executorService = Executors.newCachedThreadPool();
			}
			canShowMessage = true;
			executorService.execute(new MyThread_getAuthCode(rtChatCustomerNetworkhandler));
		}else if(msg.what == 49){
			// Clears this type's unread count.
			ApplicationGlobal.currentTypeIsClose.get(currentType).setUnRead(0);
		}else if(msg.what == 50){
			// Ends the list's pull-to-refresh indicator.
			rt_chat_customer_second_chart_List.onRefreshComplete();
		}else if(msg.what == 52){
			// Flag "1" decodes the picture in MakePicTask, and flag "2" adds a file row whose
			// video path is the downloaded filename.
			String str = msg.getData().getString("flag");
			if(str.equals("1")){
				new MakePicTask(msg.getData().getString("filename")).execute();
			}else if(str.equals("2")){
				RtChatBean mm2 = new RtChatBean();
				/** 收到文件*/
				mm2.setCurrentSign(2);
				mm2.setFlag(0);
				mm2.setVideoPath(msg.getData().getString("filename"));
				rtChatCustomerSecondAdapter.notifyDataSetChange(currentType, mm2);
				rt_chat_customer_second_chart_List.setSelection(rtChatCustomerSecondAdapter.getCount() + 1);
				Message msg1 = new Message();
				
				msg1.what = 48;
				// File and picture notices send the shared global counter, not the per-type unread
				// count used for text.
				ApplicationGlobal.rt_chat_customer_network ++;
				
				Bundle bundle2 = new Bundle();
				bundle2.putString("msg1", currentType);
				bundle2.putString("msg2", new StringBuilder(String.valueOf(ApplicationGlobal.rt_chat_customer_network)).toString());
				msg1.setData(bundle2);
				ApplicationGlobal.parentHandler.sendMessage(msg1);
			}
		}else if(msg.what == 53){
			// Picture row built by MakePicTask, appended and reported with the global counter like
			// a file.
			RtChatBean mm11 = (RtChatBean) msg.obj;
			rtChatCustomerSecondAdapter.notifyDataSetChange(currentType, mm11);
			rt_chat_customer_second_chart_List.setSelection(rtChatCustomerSecondAdapter.getCount() + 1);
			Message msg2 = new Message();
			msg2.what = 48;
			ApplicationGlobal.rt_chat_customer_network ++;
			
			Bundle bundle2 = new Bundle();
			bundle2.putString("msg1", currentType);
			bundle2.putString("msg2", new StringBuilder(String.valueOf(ApplicationGlobal.rt_chat_customer_network)).toString());
			msg2.setData(bundle2);
			ApplicationGlobal.parentHandler.sendMessage(msg2);
			/** 通知listView 滑动至最后一个选项*/
			rt_chat_customer_second_chart_List.setSelection(rtChatCustomerSecondAdapter.getCount() + 1);
			}else if(msg.what == 56){
				// Cancels any timer and resets currentSequence to -1 with together set, so the
				// next poll reply resyncs to the server's sequence.
				if(timer != null){
					timer.cancel();
					timer.purge();
					timer = null;
				}
				ApplicationGlobal.currentTypeIsClose.get(currentType).setTogether(true);
				currentSequence = -1;
			}
		}
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(timer != null){
			timer.cancel();
			timer = null;
		}
		/**关闭会话*/
      rtChatCustomerNetworkhandler.removeCallbacks(reqMessage);
      rtChatCustomerNetworkhandler.removeCallbacks(customerState);
      isNotReq = true;
	}
	
	
	/**
     * 定时器 定时请求服务端端消息
     */
    Runnable reqMessage = new Runnable() {
		@Override
		public void run() {
			new Thread(new MyThread_getCache(null,
        			sessionTicket, sequence, rtChatCustomerNetworkhandler)).start();
			/**再次放入发送队列*/
			rtChatCustomerNetworkhandler.postDelayed(this,  5*1000);
		}
	};
	/**
     * 定时器 定时请求客服状态
     */
    Runnable customerState = new Runnable() {
		// Polls agent state while the work number for currentType has more than one character,
		// rescheduling every flushStateTime. One failed check ends the chain for good.
		@Override
		public void run() {
			if(ApplicationGlobal.worknoMap.get(currentType) != null && !ApplicationGlobal.worknoMap.get(currentType).equals("") && ApplicationGlobal.worknoMap.get(currentType).length() > 1){
				new Thread(new MyThread_getstate(ApplicationGlobal.worknoMap.get(currentType))).start();
				rtChatCustomerNetworkhandler.postDelayed(this,  ApplicationGlobal.flushStateTime);
			}
		}
	};
    /**
     * Guards what 38 so only one auth request starts per activity lifetime until onDestroy.
     */
    boolean isNotReq = true;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	// Must precede setContentView, since window features cannot be requested once content is
    	// added.
    	this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rtchatcustomersecond);
        // Key into every ApplicationGlobal map this activity reads or writes.
        currentType = getIntent().getStringExtra("type");
        init();
    }
    /** 当前客户编号 */
    String curClient = "";
    /**
     * Shown window of rtChatBeanlist is [pre_position, position). With 25 records, the first load
     * shows 15 to 25, refreshes show 5 to 15 and then 0 to 5, and further refreshes return empty
     * pages.
     */
    int position = 0;int pre_position = 0;
    /**
     * Initialised with the current time when the activity is constructed, then replaced by message
     * or first-row times.
     */
    String endTime = getdate();
    /**
     * Text before and after a picture marker, held until the picture finishes decoding.
     */
    String returnMsg1 = "",returnMsg2="";
    /**
     * Registers this chat's handler and state globally, wires the list, starts state polling and
     * loads the newest page of history.
     */
    private void init() {
    	curClient = ImageToString.getClientNo();
    	/** 注册handler来控制不同的客服聊天*/
    	ApplicationGlobal.allHandlerList.put(currentType, rtChatCustomerNetworkhandler);
    	// Each init replaces the type's state with not closed, not together and chat time "0".
    	CurrentViewIsClose ap = new CurrentViewIsClose();
    	ap.setClose(false);
    	ap.setTogether(false);
    	ap.setChatTime("0");
    	ApplicationGlobal.currentTypeIsClose.put(currentType, ap);
    	ApplicationGlobal.allHandler.add(rtChatCustomerNetworkhandler);
        rt_chat_customer_second_chart_List = (MyListView)findViewById(R.id.rt_chat_customer_second_chart_List);
        rtChatCustomerSecondAdapter = new RtchatManagerCustomerManagerAdapter(this,rtChatBeanList);
        rt_chat_customer_second_chart_List.setAdapter(rtChatCustomerSecondAdapter);
        
        
        /** 开启线程,定时读取客服状态 */
        new Thread(customerState).start();      
        // Any row tap only sends an empty message 51 to parentHandler.
        rt_chat_customer_second_chart_List.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int itemPosition, long id) {
				ApplicationGlobal.parentHandler.sendEmptyMessage(51);
			}
		});
        // Pull-to-refresh: when no history was loaded yet it runs the first-page query; otherwise
        // it slides the window ten rows earlier.
        rt_chat_customer_second_chart_List.setonRefreshListener(new MyListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				if(rtChatBeanlist == null){
					String dateTime = "";
					// The query bound is the time of the first shown row, or the current time when
					// the list is empty.
					if(rtChatCustomerSecondAdapter.getAllList().size() == 0){
						dateTime = getdate();
					}else{
						dateTime = rtChatCustomerSecondAdapter.getAllList().get(0).getChat_time();
					}
					rtChatBeanlist = ApplicationGlobal.chatMessageManager.selectChatContent(currentType,dateTime,curClient);
					if(rtChatBeanlist != null && rtChatBeanlist.size() > 0){
						position = rtChatBeanlist.size();
						if(position <= 0){
							return;
						}else{
							pre_position = position - 10;
							if(pre_position < 0){
								pre_position = 0;
							}
						}
						historyList = getHistoryList(pre_position, position);
						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inJustDecodeBounds = false;
						// The decoder rounds a sample size of 6 down to a power of two, so images
						// load at a quarter of their width and height.
						options.inSampleSize = 6;
						for (int i = 0; i < historyList.size(); i++) {
							// Sign-1 rows get an EXIF-rotated, cropped bitmap; sign-0 rows with a
							// non-empty picPath get the image as spannable content.
							if(historyList.get(i).getCurrentSign() == 1){
									Bitmap bitmap = BitmapFactory.decodeFile(historyList.get(i).getPicPath(), options);
									if(bitmap != null){
										historyList.get(i).setBitmap(reSetPic(readPictureDegree(historyList.get(i).getPicPath()),
												bitmap));
									}
							}
							if(historyList.get(i).getCurrentSign() == 0 && !historyList.get(i).getPicPath().equals("")){
								Bitmap bitmap = BitmapFactory.decodeFile(historyList.get(i).getPicPath(), options);
								if(bitmap != null){
									SpannableString bitmapToSpannableString2 = ImageToString.bitmapToSpannableString2(NewAddActivity.this, bitmap, "", "");
									historyList.get(i).setContentImg(bitmapToSpannableString2);
								}
							}
						}
						rtChatCustomerSecondAdapter.addList(historyList);
						rt_chat_customer_second_chart_List.setSelection(historyList.size());
						/** 记住第一行的时间 */
						if(rtChatCustomerSecondAdapter.getAllList().size() > 0){
							// The first row's time becomes endTime, which is the bound for the
							// next query.
							endTime = rtChatCustomerSecondAdapter.getAllList().get(0).getChat_time();
						}
					}else{
						rt_chat_customer_second_chart_List.onRefreshComplete();
						return;
					}
				}else{
					// Later pages read sign-1 pictures through ApplicationGlobal.bitmapCache
					// instead of decoding the file directly.
					position = pre_position;
					pre_position = pre_position - 10;
					if(pre_position < 0){
						pre_position = 0;
					}
					historyList = getHistoryList(pre_position, position);
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inJustDecodeBounds = false;
					options.inSampleSize = 6;
					for (int i = 0; i < historyList.size(); i++) {
						if(historyList.get(i).getCurrentSign() == 1){
							Bitmap bitmap = ApplicationGlobal.bitmapCache.getBitmap(historyList.get(i).getPicPath(), NewAddActivity.this, 5);
							if(bitmap != null){
								historyList.get(i).setBitmap(reSetPic(readPictureDegree(historyList.get(i).getPicPath()),
										bitmap));
							}
						}
						if(historyList.get(i).getCurrentSign() == 0 && !historyList.get(i).getPicPath().equals("")){
							Bitmap bitmap = BitmapFactory.decodeFile(historyList.get(i).getPicPath(), options);
							if(bitmap != null){
								SpannableString bitmapToSpannableString2 = ImageToString.bitmapToSpannableString2(NewAddActivity.this, bitmap, "", "");
								historyList.get(i).setContentImg(bitmapToSpannableString2);
							}
						}
					}
					rtChatCustomerSecondAdapter.addList(historyList);
					rt_chat_customer_second_chart_List.setSelection(historyList.size());
					/** 记住第一行的时间 */
					if(rtChatCustomerSecondAdapter.getAllList().size() > 0){
						endTime = rtChatCustomerSecondAdapter.getAllList().get(0).getChat_time();
					}
				}
				// The early-return branches end the indicator themselves; this ends it on every
				// other path.
				rt_chat_customer_second_chart_List.onRefreshComplete();
			}
		});
        
        // Startup load, the same as the refresh's first branch; its returns only leave init.
        if(rtChatBeanlist == null){
			String dateTime = "";
			if(rtChatCustomerSecondAdapter.getAllList().size() == 0){
				dateTime = getdate();
			}else{
				dateTime = rtChatCustomerSecondAdapter.getAllList().get(0).getChat_time();
			}
			rtChatBeanlist = ApplicationGlobal.chatMessageManager.selectChatContent(currentType,dateTime,curClient);
			if(rtChatBeanlist != null && rtChatBeanlist.size() > 0){
				position = rtChatBeanlist.size();
				if(position <= 0){
					return;
				}else{
					pre_position = position - 10;
					if(pre_position < 0){
						pre_position = 0;
					}
				}
				historyList = getHistoryList(pre_position, position);
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = false;
				options.inSampleSize = 6;
				for (int i = 0; i < historyList.size(); i++) {
					if(historyList.get(i).getCurrentSign() == 1){
							Bitmap bitmap = BitmapFactory.decodeFile(historyList.get(i).getPicPath(), options);
							if(bitmap != null){
								historyList.get(i).setBitmap(reSetPic(readPictureDegree(historyList.get(i).getPicPath()),
										bitmap));
							}
					}
					if(historyList.get(i).getCurrentSign() == 0 && !historyList.get(i).getPicPath().equals("")){
						Bitmap bitmap = BitmapFactory.decodeFile(historyList.get(i).getPicPath(), options);
						if(bitmap != null){
							SpannableString bitmapToSpannableString2 = ImageToString.bitmapToSpannableString2(NewAddActivity.this, bitmap, "", "");
							historyList.get(i).setContentImg(bitmapToSpannableString2);
						}
					}
				}
				rtChatCustomerSecondAdapter.addList(historyList);
				rt_chat_customer_second_chart_List.setSelection(historyList.size());
				/** 记住第一行的时间 */
				if(rtChatCustomerSecondAdapter.getAllList().size() > 0){
					endTime = rtChatCustomerSecondAdapter.getAllList().get(0).getChat_time();
				}
			}else{
				rt_chat_customer_second_chart_List.onRefreshComplete();
				return;
			}
		}
    }
    
    
    /**
     * Maps EXIF orientation to 90, 180 or 270 degrees; any other value, including mirrored
     * orientations, or an unreadable file gives 0.
     */
    public static int readPictureDegree(final String path) {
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
     * Crops the top-left region of at most 350×350 source pixels, then rotates it. For a 1000×200
     * bitmap at 90 degrees, a 350×200 region becomes a 200×350 result.
     */
    protected Bitmap reSetPic(int exifOrientation,Bitmap bitmap) {
    	Matrix matrix = new Matrix();
		matrix.postRotate(exifOrientation);
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int widthResult = 350;
		int heightResult = 350;
		if (width < widthResult) {
			widthResult = width;
		}
		if (height < heightResult) {
			heightResult = height;
		}
		return Bitmap.createBitmap(bitmap, 0, 0, widthResult, heightResult,
				matrix, false);
	}
    /**
     * Copies rtChatBeanlist entries from pre_position up to position, exclusive. The parameters
     * shadow the fields of the same names, so the fields stay unchanged, and equal bounds give an
     * empty list.
     */
    public ArrayList<RtChatBean> getHistoryList(int pre_position,int position){
		ArrayList<RtChatBean> list = new ArrayList<RtChatBean>();
		for(;pre_position<position;pre_position++){
			list.add(rtChatBeanlist.get(pre_position));
		}
		return list;
	}
    
    /**
	 * 获取本机的mac地址
	 * 
	 * @return mac地址
	 * */
	public String getLocalMacAddress() {
		WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		String mac = info.getMacAddress();
		return mac;
	}
	
	 /**
     * 获取系统当前时间
     */
   public String getdate () {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm:ss");
        String time = sdf.format(date);
        return time;
    }
   /**
    * Decodes a downloaded picture off the UI thread, then builds its chat row and hands it to the
    * handler as what 53 instead of adding it directly.
    */
   class MakePicTask extends AsyncTask<Void, Void, Bitmap>{

		String filename = "";
		
		MakePicTask(String name){
			this.filename = name;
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
			My_map my_map = new My_map(NewAddActivity.this);
			// returnMsg1/2 are read when the task finishes, not when it was created.
			SpannableString s1 = my_map.getExpressionString(returnMsg1);
			SpannableString s2 = my_map.getExpressionString(returnMsg2);
			
			RtChatBean mm = new RtChatBean();
			mm.setCurrentSign(0);
			mm.setFlag(0);
			mm.setContent(s1);
			mm.setContent1(s2);
			mm.setContentImg(ImageToString.bitmapToSpannableString(NewAddActivity.this, result));
			// Stamped with the global dateTime set by the last shown message.
			mm.setChat_time(ApplicationGlobal.dateTime);
			mm.setPicPath(filename);
			
			Message msg = new Message();
			msg.what = 53;
			msg.obj = mm;
			rtChatCustomerNetworkhandler.sendMessage(msg);
		}
		
	}
}
