/*
 * Shows the customer-manager chat screen for the channel keyed "202003": it loads stored history
 * in pages of ten and runs a server session driven by messages on one Handler. Message 55, 38 or
 * 65 starts an auth-code request, message 21 carries the auth code into a create-session request,
 * message 23 carries the session ticket that starts a five-second polling loop, and message 24
 * carries each poll result. Poll results are filtered by sequence number and either shown as text
 * or downloaded as a picture or file, and message 52 handles a finished download by its flag. A
 * second runnable polls the agent's state at ApplicationGlobal.flushStateTime intervals. Both
 * loops stop only when their callbacks are removed from the handler, as onDestroy does.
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

import org.xml.sax.InputSource;

import java.io.IOException;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shares its session state with many ApplicationGlobal maps keyed by "202003". onDestroy stops
 * both polling runnables and re-arms isNotReq so a later message 38 can start a new session.
 */
public class RtChatCustomManager extends Activity{
	
 
	 /**
	  * Backing list handed to the adapter at creation; rows are added through the adapter, never
	  * through this field directly.
	  */
	 private ArrayList<RtChatBean> rtChatBeanList=new ArrayList<RtChatBean>();
	 private Timer timer = null;
	 private Timer timer1 = null;
	 MyListView rt_chat_customer_first_chart_List;
	 RtchatManagerCustomerManagerAdapter rtChatCustomerFirstAdapter;
	 /**
	  * Created lazily by the first handler branch that needs it.
	  */
	 ExecutorService executorService;
	 String authCode;
	 String sessionTicket;
	 /**
	  * Sequence number from the first request of the latest poll reply; it is reset to 0 whenever
	  * a new auth-code request starts and is passed to each cache poll.
	  */
	 int sequence=0;
	 /**
	  * Static, so shared by every instance; it is passed unchanged to each create-session request.
	  */
	 static String preClient="0";
	 /**
	  * Window [pre_position, position) into rtChatBeanlist for history paging; each refresh moves
	  * it ten rows toward index 0 and clamps the lower end at 0. With 25 stored rows the pages are
	  * 15 to 25, 5 to 15, 0 to 5, then empty 0 to 0 loads.
	  */
	 int position = 0;
     int pre_position = 0;
     /**
      * Whole result of the history query; null until a query returns, which selects the first-load
      * branch in the refresh listener.
      */
     ArrayList<RtChatBean> rtChatBeanlist =null;
     ArrayList<RtChatBean> historyList = null;
    @Override
	protected void onCreate(Bundle savedInstanceState) {
    	// Must come before setContentView, since window features can't be requested after content
    	// is added.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.rtchatcustomerfirst);
    	init();
    }
    
    /**
     * Maps the EXIF orientation tag to a clockwise rotation: 90, 180 or 270 for the matching tags,
     * and 0 for every other value, including files without the tag. An IOException while reading
     * is printed and also yields 0.
     */
    public static int readPictureDegree(String filePath) {
        int degree = 0;
        try {
                ExifInterface exifInterface = new ExifInterface(filePath);
                int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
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
	 * Crops the top-left region of at most 350 by 350 pixels and rotates it by degree in one
	 * createBitmap call. An 800 by 200 bitmap with degree 90 gives its left 350 by 200 region
	 * turned into a 200 by 350 result.
	 */
	protected Bitmap reSetPic(int degree,Bitmap bm) {

		 int width = bm.getWidth();
         int height = bm.getHeight();
         int _width =350;
         int _height = 350;
         
         // Smaller sides are kept as they are, so the crop never exceeds the bitmap bounds.
         if(width<350) _width = width;
         if(height<350) _height = height;

         int left = 0;
         int top = 0;

         Matrix m = new Matrix();
         m.postRotate(degree);

         bm = Bitmap.createBitmap(bm, left, top, _width, _height, m, false);

         return bm;
    }
    
	//初始化
	private void init(){
		// curClient must be set before the history queries below, which filter on it.
		curClient=ImageToString.getClientNo();
		// The handler is a field initialised at construction, so it is already non-null when init
		// registers it in the global collections.
		ApplicationGlobal.allHandlerList.put("202003", rtChatCustomManagerhandler);
		ApplicationGlobal.allHandler.add(rtChatCustomManagerhandler);
		rt_chat_customer_first_chart_List=(MyListView) this.findViewById(R.id.rt_chat_customer_first_chart_List);//渲染聊天内容List
		rtChatCustomerFirstAdapter=new RtchatManagerCustomerManagerAdapter(this,rtChatBeanList);//渲染聊天内容适配器
		rt_chat_customer_first_chart_List.setAdapter(rtChatCustomerFirstAdapter);
		rt_chat_customer_first_chart_List.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView arg0, View arg1, int arg2, long arg3) {
				
				// Any tap on a row only sends message 51 to the parent handler; the row index is
				// ignored.
				ApplicationGlobal.parentHandler.sendEmptyMessage(51);
			}
			
		});
		this.rt_chat_customer_first_chart_List.setonRefreshListener(new MyListView.OnRefreshListener() {
	           
			@SuppressWarnings({ "unchecked", "rawtypes" })
			public void onRefresh() {
				// Runs while no history query has produced a list yet. It queries again with the
				// oldest shown message's time, or the current time when the list is empty, and
				// shows at most the last ten rows. Once a list is held, later refreshes only page
				// backwards through it without querying.
				if(rtChatBeanlist==null){
					String sendTime = "";
					if(rtChatCustomerFirstAdapter.getAllList().size()==0){
					    sendTime = getdate();
					}else{
						sendTime = rtChatCustomerFirstAdapter.getAllList().get(0).getChat_time();
					}
					rtChatBeanlist = ApplicationGlobal.chatMessageManager.selectChatContent("202003",sendTime,curClient);
					if(rtChatBeanlist!=null&&rtChatBeanlist.size()>0){
						position = rtChatBeanlist.size();
						if(position>0){
							pre_position = position-10;
							if(pre_position<0){
								pre_position = 0;
							}
						}else{
							return;
						}
						historyList =  getHistoryList(pre_position,position);
						// inSampleSize 6 asks for a reduced decode; the decoder rounds it down to
						// 4, so a 1200 by 800 photo decodes at 300 by 200 before any crop.
						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inJustDecodeBounds = false;
						options.inSampleSize = 6;
						for(int i=0;i<historyList.size();i++){
							// Rows with flag 1 and a stored path get a rotated, cropped bitmap;
							// rows with flag 0 and a path get the picture as an inline image span.
							// Rows with an empty path keep only their text.
							if(historyList.get(i).getFlag()==1&&!historyList.get(i).getPicPath().equals("")){
								Bitmap bitmap = BitmapFactory.decodeFile(historyList.get(i).getPicPath(), options);
								if(bitmap!=null){
									historyList.get(i).setBitmap(reSetPic(readPictureDegree(historyList.get(i).getPicPath()), bitmap));
								}
							}
							if(historyList.get(i).getFlag()==0&&!historyList.get(i).getPicPath().equals("")){
								Bitmap bitmap = BitmapFactory.decodeFile(historyList.get(i).getPicPath(), options);
								if(bitmap!=null){
									SpannableString contentImg = ImageToString.bitmapToSpannableString2(RtChatCustomManager.this,bitmap, "","");								 
									historyList.get(i).setContentImg(contentImg);
								}
							}
						}
						rtChatCustomerFirstAdapter.addList(historyList);
						rt_chat_customer_first_chart_List.setSelection(historyList.size());
						if(rtChatCustomerFirstAdapter.getAllList().size()>0){
							// endTime follows the chat time of the first adapter row after each
							// load; message 2 stamps outgoing rows with it.
							endTime = rtChatCustomerFirstAdapter.getAllList().get(0).getChat_time();
						}
					}else{
						// Nothing to show: the refresh indicator is closed here because the return
						// skips the call at the end of the listener.
						rt_chat_customer_first_chart_List.onRefreshComplete();
						return;
					}
					
				}else{
					
					// Later pages: the old lower bound becomes the upper bound. When pre_position
					// is already 0 this gives an empty 0 to 0 page, and the refresh just
					// completes.
					position = pre_position;
					pre_position = pre_position - 10;
					if(pre_position<0){
						pre_position = 0;
					}
					historyList =  getHistoryList(pre_position,position);
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inJustDecodeBounds = false;
					options.inSampleSize = 6;
					for(int i=0;i<historyList.size();i++){
						if(historyList.get(i).getFlag()==1){
							// This branch takes flag-1 pictures from ApplicationGlobal.bitmapCache
							// instead of decoding the file, and does not test for an empty path
							// first.
							Bitmap bitmap = ApplicationGlobal.bitmapCache.getBitmap(historyList.get(i).getPicPath(), RtChatCustomManager.this,5);
							if(bitmap!=null){
								historyList.get(i).setBitmap(reSetPic(readPictureDegree(historyList.get(i).getPicPath()), bitmap));
							}
						}
						if(historyList.get(i).getFlag()==0&&!historyList.get(i).getPicPath().equals("")){
							Bitmap bitmap = BitmapFactory.decodeFile(historyList.get(i).getPicPath(), options);
							if(bitmap!=null){
								SpannableString contentImg = ImageToString.bitmapToSpannableString2(RtChatCustomManager.this,bitmap, "","");								 
								historyList.get(i).setContentImg(contentImg);
							}
						}
					}
					rtChatCustomerFirstAdapter.addList(historyList);
					rt_chat_customer_first_chart_List.setSelection(historyList.size());
					if(rtChatCustomerFirstAdapter.getAllList().size()>0){
						endTime = rtChatCustomerFirstAdapter.getAllList().get(0).getChat_time();
					}
				}
				rt_chat_customer_first_chart_List.onRefreshComplete();
	        }
		});
		// The runnable re-posts itself on the handler. So after this first run on a new thread,
		// later state polls run on the main thread until the work-number check inside it fails.
		new Thread(customerState).start();//开启监听客服状态线程，会自动退出
		ApplicationGlobal.reqhandlerThread.add(rtChatCustomManagerhandler);
		ApplicationGlobal.reqRunnableThread.put(rtChatCustomManagerhandler, customerState);
		// Initial history load, the same steps as the refresh listener's first-load branch; at
		// most the last ten rows of the query result are shown.
		if(rtChatBeanlist==null){
			String sendTime = "";
			if(rtChatCustomerFirstAdapter.getAllList().size()==0){
			    sendTime = getdate();
			}else{
				sendTime = rtChatCustomerFirstAdapter.getAllList().get(0).getChat_time();
			}
			rtChatBeanlist = ApplicationGlobal.chatMessageManager.selectChatContent("202003",sendTime,curClient);
			if(rtChatBeanlist!=null&&rtChatBeanlist.size()>0){
				position = rtChatBeanlist.size();
				if(position>0){
					pre_position = position-10;
					if(pre_position<0){
						pre_position = 0;
					}
				}else{
					return;
				}
				historyList =  getHistoryList(pre_position,position);
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = false;
				options.inSampleSize = 6;
				for(int i=0;i<historyList.size();i++){
					if(historyList.get(i).getFlag()==1&&!historyList.get(i).getPicPath().equals("")){
						Bitmap bitmap = BitmapFactory.decodeFile(historyList.get(i).getPicPath(), options);
						if(bitmap!=null){
							historyList.get(i).setBitmap(reSetPic(readPictureDegree(historyList.get(i).getPicPath()), bitmap));
						}
					}
					if(historyList.get(i).getFlag()==0&&!historyList.get(i).getPicPath().equals("")){
						Bitmap bitmap = BitmapFactory.decodeFile(historyList.get(i).getPicPath(), options);
						if(bitmap!=null){
							SpannableString contentImg = ImageToString.bitmapToSpannableString2(RtChatCustomManager.this,bitmap, "","");								 
							historyList.get(i).setContentImg(contentImg);
						}
					}
				}
				rtChatCustomerFirstAdapter.addList(historyList);
				rt_chat_customer_first_chart_List.setSelection(historyList.size());
				if(rtChatCustomerFirstAdapter.getAllList().size()>0){
					endTime = rtChatCustomerFirstAdapter.getAllList().get(0).getChat_time();
				}
			}else{
				rt_chat_customer_first_chart_List.onRefreshComplete();
				return;
			}
		}
	}
	
	/**
	 * Copies rows [pre_position, position) of rtChatBeanlist in order into a new list; equal
	 * bounds give an empty list, and both bounds must lie within 0 and the list size.
	 */
	public ArrayList<RtChatBean> getHistoryList(int pre_position,int position) {
		ArrayList<RtChatBean> restltList = new ArrayList<RtChatBean>();
		for(int i=pre_position;i<position;i++){
			restltList.add(rtChatBeanlist.get(i));
		}
		return restltList;
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(this.timer!=null){
			this.timer.cancel();
			this.timer=null;
		}
		if(timer1!=null){
			timer1.cancel();
			timer1=null;
		}
		// Removing both callbacks ends the self-reposting poll loops, since each run only
		// continues by posting itself again.
		rtChatCustomManagerhandler.removeCallbacks(reqMessage);
		rtChatCustomManagerhandler.removeCallbacks(customerState);
		// Lets the next message 38 start an auth-code request again.
		isNotReq=true;
	}
	
	//通过handler,来更新用户界面
	Handler rtChatCustomManagerhandler=new Handler(){
		// Dispatches on msg.what. The XML replies 21, 23 and 24 are parsed from msg.obj as strings
		// and acted on only when result/code is "0".
		public void handleMessage(Message msg) {
			  if(msg.what==6){
				  rtChatCustomerFirstAdapter.clearList();
				  new ChatMessageManager(RtChatCustomManager.this).deleteCurrentHistoryData("202003");
			  }else if(msg.what==21){ //并发返回
    		  XmlNode root = new XmlNode();
    		  String returnmsg=(String)msg.obj;
    	      StringReader sr=new StringReader(returnmsg);
		      InputSource is=new InputSource(sr);
    		  is.setEncoding("GBK");
    		  root.parse(is); 
    		  XmlNode resultNode = root.getChild("result");
    		  if (resultNode != null){
    				String codetext=resultNode.getChildText("code");
    				if (codetext!=null && codetext.equals("0")){
    					//说明有后台又有可以接入的客户经理
    					XmlNode response = root.getChild("response");
    					if(response!=null){
    						// The auth code goes into the create-session request below, together
    						// with the MAC address, preClient, and the IM number, IM type and work
    						// number stored for "202003".
    						authCode=response.getChildText("authorization-code");// 这个authCode后面会用到，作为创建会话的参数发送到服务器
    						if (executorService==null){
    				       		 executorService=Executors.newCachedThreadPool();
    				       	}
    						//发起创建会话线程，参数较多，其中有一个返回用的handler在线程中进行处理         
    						if(ApplicationGlobal.getClientBeanList.get("202003")!=null){
    						executorService.execute(new MyThread_createSession(getLocalMacAddress(),preClient,authCode,ApplicationGlobal.getClientBeanList.get("202003").getIm_number(), true,ApplicationGlobal.getClientBeanList.get("202003").getIm_type(),ApplicationGlobal.worknoMap.get("202003"),rtChatCustomManagerhandler));
    						}
    				}
    				}
    		  }
		      }else if(msg.what==23){//服务返回的sessionTicket
		    	  XmlNode root = new XmlNode();
	    		  String returnmsg=(String)msg.obj;
	    		  StringReader sr=new StringReader(returnmsg);
			      InputSource is=new InputSource(sr);
	    		  is.setEncoding("GBK");
	    		  root.parse(is); 
	    		  XmlNode resultNode = root.getChild("result");
	    		  if (resultNode != null){
	    				String codetext=resultNode.getChildText("code");
	    				if (codetext!=null && codetext.equals("0")){
	    					 XmlNode response = root.getChild("response");
	   					    if(response!=null){
	   					    	// The ticket is stored globally under the channel key. A
	   					    	// close-session task for it is queued in
	   					    	// ApplicationGlobal.threadList, which is created on first use.
	   					    	sessionTicket=response.getChildText("session-ticket");
	   					    	ApplicationGlobal.allSessionTicketList.put("202003", sessionTicket);
	   					    	//开启轮巡
	   					    	//发起线程去取缓存的消息
	   					    	new Thread(reqMessage).start();
	   					    	ApplicationGlobal.reqhandlerThread.add(rtChatCustomManagerhandler);
								ApplicationGlobal.reqRunnableThread.put(rtChatCustomManagerhandler, reqMessage);
								if (ApplicationGlobal.threadList==null){
				    				ApplicationGlobal.threadList=new ArrayList<>();
				    			}
				    			ApplicationGlobal.threadList.add(new MyThread_closeSession(sessionTicket));
	   					    }
	    			}
	    		  }
		      }else if(msg.what==24){
		    	  //轮询取回的缓存消息
		    	  XmlNode root = new XmlNode();
		    	  String returnmsg = (String)msg.obj;
		    	  StringReader sr=new StringReader(returnmsg);
			      InputSource is=new InputSource(sr);
	    		  is.setEncoding("GBK");
	    		  root.parse(is); 
	    		  XmlNode resultNode = root.getChild("result");
	    		  if (resultNode != null){
	    				String codetext=resultNode.getChildText("code");
	    				if (codetext!=null && codetext.equals("0")){
	    					//说明会话没有关闭
	    					XmlNode response = root.getChild("response");
	    					if(response!=null){
	    					XmlNodeList requests = response.getChildren("request");
	    					if(requests!=null&&requests.size()>0){
	    						// Only the first request in a reply is handled. Its sequence
	    						// attribute must be a decimal integer, otherwise parseInt throws
	    						// out of handleMessage.
	    						sequence=Integer.parseInt(requests.get(0).getAttribute("sequence"));
	    						// While customermanager1istogether is true, which the close paths
	    						// set, the counter is resynced to the server's value so the first
	    						// reply of a new session is accepted.
	    						if(ApplicationGlobal.customermanager1istogether){
									currentSequence=sequence;
								}
	    						Logger.log("system", "服务端返回的sequence："+sequence);
								// A reply is dropped when currentSequence is already past sequence
								// or showing is disabled; otherwise the counter advances. With
								// currentSequence 4 and sequence 4 the reply is shown and the
								// counter becomes 5, so the same reply polled again is dropped.
								if(currentSequence>sequence){
									
								}else if(!canShowMessage){
									
								}else{
									Logger.log("system", "服务端返回的currentSequence："+currentSequence);
									currentSequence++;
									// A closesession command clears the ticket field, so later
									// polls carry a null ticket.
									if(requests.get(0).getAttribute("command").equals("closesession")){//如果是closesession的话，就清空当前ticket。
										sessionTicket = null;
									}
	    							XmlNode messageNode = requests.get(0).getChild("message");
	    							if (messageNode!=null){
										// A received message clears the resync flag, so later
										// replies no longer overwrite currentSequence with the
										// server's value.
										ApplicationGlobal.customermanager1istogether=false;
										oldMessage="";
	    								String s = messageNode.getText();
	    								// oldMessage was just set to empty, so this branch is
	    								// taken only for an empty message text, and then it only
	    								// sets the counter to sequence plus 1.
	    								if(oldMessage.equals(s)&&currentSequence>=sequence){
	    									currentSequence=sequence+1;
	    								}else{
	    									Logger.log("system", s);
											// The message's date-time becomes both endTime and
											// ApplicationGlobal.dateTime; MakePicTask stamps
											// pictures with the latter.
											String receDate = messageNode.getAttribute("date-time");
											endTime = receDate;
											ApplicationGlobal.dateTime = endTime;
											if(s!=null&&!s.equals("")){
												if(s.contains("{$PIC|")){
													// Picture marker layout: text before "{$PIC|" goes
													// to returnMsg1, the text up to the first "$}" is
													// the filename, text after the last "$}" goes to
													// returnMsg2, and tag is the filename after its last
													// "/". For "hi{$PIC|a/b.jpg$}bye" that gives
													// filename "a/b.jpg", returnMsg1 "hi", returnMsg2
													// "bye", tag "b.jpg". The two texts are kept in
													// fields because MakePicTask reads them only after
													// the download ends, so a second picture arriving
													// first overwrites them.
													String filename = s.substring(s.indexOf("{$PIC|")+6, s.indexOf("$}"));
													returnMsg1 = s.substring(0, s.indexOf("{$PIC|"));
													returnMsg2 = s.substring(s.lastIndexOf("$}")+2, s.length());
													if (executorService==null){
										        		executorService=Executors.newCachedThreadPool();
										        	}
													String tag = filename.substring(filename.lastIndexOf("/") + 1);
													executorService.execute(new MyThread_DownFile(rtChatCustomManagerhandler, filename, tag,"1"));
												}else if(s.contains("{$FILE|")){
													// Files pass "2" as the last download argument where
													// pictures pass "1"; message 52 branches on the same
													// two values.
													String filename = s.substring(s.indexOf("$")+6, s.indexOf("$}"));
													String tag = filename.substring(filename.lastIndexOf("/") + 1);
													executorService.execute(new MyThread_DownFile(rtChatCustomManagerhandler, filename, tag,"2"));
												}else{
													// Plain text becomes an incoming row with flag 0 and
													// sign 0, its span built by
													// My_map.getExpressionString from the trimmed text.
													My_map mapText = new My_map(RtChatCustomManager.this);
													RtChatBean receRtChatBean = new RtChatBean();
													receRtChatBean.setCurrentSign(0);
													receRtChatBean.setFlag(0);
													receRtChatBean.setContent(mapText.getExpressionString(s.trim()));
													rtChatCustomerFirstAdapter.notifyDataSetChange("202003",receRtChatBean);
													rt_chat_customer_first_chart_List.setSelection(rtChatCustomerFirstAdapter.getCount()+1);
													// Message 48 gives the parent handler the channel
													// key and the new unread count as a string; message
													// 49 resets that count to 0.
													Message msg1 = new Message();
													msg1.what=48;
													ApplicationGlobal.rt_chat_customer_manager++;
													Bundle bd = new Bundle();
													bd.putString("msg1", "202003");
													bd.putString("msg2", String.valueOf(ApplicationGlobal.rt_chat_customer_manager)+"");
													msg1.setData(bd);
													ApplicationGlobal.parentHandler.sendMessage(msg1);
													// Any of three closing phrases ends the session
													// locally. A follow-up row is added whose text
													// depends on the agent's state in stateMap: offline,
													// busy, or anything else. Then polling stops and
													// canShowMessage blocks further replies until a new
													// auth request sets it again.
													if(s.trim().contains("本次会话已结束")||s.trim().contains("由于您长时间未回复")||s.trim().contains("您已退出排队")){
														RtChatBean receRtChatBean1 = new RtChatBean();
														receRtChatBean1.setFlag(0);	
														if("离线".equals(ApplicationGlobal.stateMap.get(ApplicationGlobal.worknoMap.get("202003")))){
															receRtChatBean1.setContent(new SpannableString("很抱歉,客户经理不在线,请拨打555-0100继续咨询"));
														}else if("忙碌".equals(ApplicationGlobal.stateMap.get(ApplicationGlobal.worknoMap.get("202003")))){
															receRtChatBean1.setContent(new SpannableString("很抱歉,客户经理忙碌,请拨打555-0100继续咨询"));
														}else{
														    receRtChatBean1.setContent(new SpannableString("客服：如需重新会话请输入任意键"));
														}
														receRtChatBean1.setChat_time(endTime);
														rtChatCustomerFirstAdapter.notifyDataSetChange("202003",receRtChatBean1);
														rt_chat_customer_first_chart_List.setSelection(rtChatCustomerFirstAdapter.getCount()+1);
													    rtChatCustomManagerhandler.removeCallbacks(reqMessage);
														ApplicationGlobal.customermanager1istogether=true;
														ApplicationGlobal.customerManagerIsClose=true;
														canShowMessage = false;
													}
												}
											}
	    								}
	    							}else{
	    								// Without a message node the agent's state decides:
	    								// offline or busy adds a notice row, and any non-null
	    								// state, including other values, stops polling as a
	    								// closing phrase does.
	    								if(ApplicationGlobal.stateMap.get(ApplicationGlobal.worknoMap.get("202003"))!=null){
	    									if(ApplicationGlobal.stateMap.get(ApplicationGlobal.worknoMap.get("202003")).equals("离线")){
												RtChatBean receRtChatBean1 = new RtChatBean();
												receRtChatBean1.setFlag(0);	
												receRtChatBean1.setContent(new SpannableString("很抱歉,客户经理不在线,请拨打555-0100继续咨询"));
												receRtChatBean1.setChat_time(endTime);
												rtChatCustomerFirstAdapter.notifyDataSetChange("202003",receRtChatBean1);
												rt_chat_customer_first_chart_List.setSelection(rtChatCustomerFirstAdapter.getCount()+1);
											}else if(ApplicationGlobal.stateMap.get(ApplicationGlobal.worknoMap.get("202003")).equals("忙碌")){
												RtChatBean receRtChatBean1 = new RtChatBean();
												receRtChatBean1.setFlag(0);	
												receRtChatBean1.setContent(new SpannableString("很抱歉,客户经理忙碌,请拨打555-0100继续咨询"));
												receRtChatBean1.setChat_time(endTime);
												rtChatCustomerFirstAdapter.notifyDataSetChange("202003",receRtChatBean1);
												rt_chat_customer_first_chart_List.setSelection(rtChatCustomerFirstAdapter.getCount()+1);
											}
	    									rtChatCustomManagerhandler.removeCallbacks(reqMessage);
	    									ApplicationGlobal.customermanager1istogether=true;
		    				    			ApplicationGlobal.customerManagerIsClose=true;
		    				    			canShowMessage = false;
	    								}
	    							}
	    						}
	    					}
	    				   }
	    			}
	    		  }
		      }else if(msg.what==65){
		    	  // Sleeps three seconds on the handler's own thread, blocking it for that time.
		    	  // It then stops polling and requests a fresh auth code with sequence reset to 0
		    	  // and showing re-enabled.
		    	  try {
					Thread.sleep(3000);
					rtChatCustomManagerhandler.removeCallbacks(reqMessage);
					ApplicationGlobal.customermanager1istogether=true;
		    		ApplicationGlobal.customerManagerIsClose=true;
		    		canShowMessage = false;
		    		if (executorService==null){
			    		 executorService=Executors.newCachedThreadPool();
			    	}
		    		sequence=0;
		    		canShowMessage = true;
			    	executorService.execute(new MyThread_getAuthCode(rtChatCustomManagerhandler));
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
		    	  
		      }else if(msg.what==38){
		    	  // Message 38 starts an auth request only once until onDestroy re-arms isNotReq;
		    	  // message 55 below starts one every time.
		    	  if(isNotReq){
		    		  if (executorService==null){
				         		executorService=Executors.newCachedThreadPool();
				          }
		    		  sequence=0;
		    		  canShowMessage = true;
						executorService.execute(new MyThread_getAuthCode(rtChatCustomManagerhandler));
			    	isNotReq=false;
		    	  }
		    	 
		      }
		      else if(msg.what==55){
	        		  if (executorService==null){
			         		executorService=Executors.newCachedThreadPool();
			          }
	        		  sequence=0;
	        		  canShowMessage = true;
						executorService.execute(new MyThread_getAuthCode(rtChatCustomManagerhandler));
				
		      }else if(msg.what==49){
		    	  ApplicationGlobal.rt_chat_customer_manager=0;
		      }
		      else if(msg.what==2){

		    	  // Expects a serializable RtChatBean under "newchat". It is stamped with endTime,
		    	  // the time of the last loaded or received message, not the current time.
		    	  RtChatBean receRtChatBean = (RtChatBean) msg.getData().getSerializable("newchat");
				receRtChatBean.setChat_time(endTime);
		    	  rtChatCustomerFirstAdapter.notifyDataSetChange("202003",receRtChatBean);
		    	  rt_chat_customer_first_chart_List.setSelection(rtChatCustomerFirstAdapter.getCount()+1);
		      }else if(msg.what==50){
		    	  rt_chat_customer_first_chart_List.onRefreshComplete();
            }else if(msg.what==52){
            	// Flag "1" decodes the downloaded picture off the main thread through MakePicTask,
            	// which comes back as message 53. Flag "2" adds a row holding the file path with
            	// current sign 2 and raises the unread count.
            	String flag = msg.getData().getString("flag");
            	if(flag.equals("1")){
                   String filepath = msg.getData().getString("filename");
                   new MakePicTask(filepath).execute();
            	}else if(flag.equals("2")){
            		RtChatBean receRtChatBean = new RtChatBean();
            		receRtChatBean.setCurrentSign(2);
            		receRtChatBean.setFlag(0);
            		String filepath = msg.getData().getString("filename");
            		receRtChatBean.setVideoPath(filepath);
            		rtChatCustomerFirstAdapter.notifyDataSetChange("202003",receRtChatBean);
            		rt_chat_customer_first_chart_List.setSelection(rtChatCustomerFirstAdapter.getCount()+1);
            		Message msg1 = new Message();
            		msg1.what=48;
            		ApplicationGlobal.rt_chat_customer_manager++;
            		Bundle bd = new Bundle();
            		bd.putString("msg1", "202003");
            		bd.putString("msg2", String.valueOf(ApplicationGlobal.rt_chat_customer_manager)+"");
            		msg1.setData(bd);
            		ApplicationGlobal.parentHandler.sendMessage(msg1);
            	}
            }else if(msg.what==53){
            	 // Picture rows from MakePicTask arrive here, so each picture raises the unread
            	 // count once.
            	 RtChatBean receRtChatBean = (RtChatBean)msg.obj;
             	 rtChatCustomerFirstAdapter.notifyDataSetChange("202003",receRtChatBean);
            	 rt_chat_customer_first_chart_List.setSelection(rtChatCustomerFirstAdapter.getCount()+1);
            	 Message msg1 = new Message();
	     		  msg1.what=48;
	      		  ApplicationGlobal.rt_chat_customer_manager++;
					Bundle bd = new Bundle();
					bd.putString("msg1", "202003");
					bd.putString("msg2", String.valueOf(ApplicationGlobal.rt_chat_customer_manager)+"");
					msg1.setData(bd);
					ApplicationGlobal.parentHandler.sendMessage(msg1);
				rt_chat_customer_first_chart_List.setSelection(rtChatCustomerFirstAdapter.getCount()+1);
            }else if(msg.what==25){
            	
            }
			  
			  
		 }};
		 /**
		  * Decodes a downloaded picture in the background and builds its row on the main thread.
		  * The texts around it are read from returnMsg1 and returnMsg2 as they stand when
		  * onPostExecute runs, and its time from ApplicationGlobal.dateTime.
		  */
		 class MakePicTask extends AsyncTask<Void, Void, Bitmap>{
				String filename = "";
			 MakePicTask(String filename){
				 this.filename = filename;
			 }

			@Override
			protected Bitmap doInBackground(Void... arg0) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = false;
				options.inSampleSize = 6;
				Bitmap bitmap = BitmapFactory.decodeFile(filename, options);
				return bitmap;
			}
			

			@Override
			protected void onPostExecute(Bitmap result) {
				super.onPostExecute(result);
				My_map mapText = new My_map(RtChatCustomManager.this);
				SpannableString contentStr = mapText.getExpressionString(returnMsg1);
				SpannableString contentStr1 = mapText.getExpressionString(returnMsg2);		
				RtChatBean receRtChatBean = new RtChatBean();
				receRtChatBean.setCurrentSign(0);
	    	    receRtChatBean.setFlag(0);
				receRtChatBean.setContent(contentStr);
				receRtChatBean.setContent1(contentStr1);
				// A failed decode leaves result null, and it is passed to bitmapToSpannableString
				// as it is.
				receRtChatBean.setContentImg(ImageToString.bitmapToSpannableString(RtChatCustomManager.this,result));
				receRtChatBean.setChat_time(ApplicationGlobal.dateTime);				
				receRtChatBean.setPicPath(filename);	
				// Sending 53 rather than adding the row here keeps appending, scrolling and the
				// unread count in one handler branch.
				Message msg_rtchatbean = new Message();
				msg_rtchatbean.what=53;
				msg_rtchatbean.obj = receRtChatBean;
				rtChatCustomManagerhandler.sendMessage(msg_rtchatbean);							
				
			}
			
			
		}
	//重复发送请求消息
     Runnable reqMessage=new Runnable(){
    	 public void run() {
    		 new Thread(new MyThread_getCache(null, sessionTicket, sequence, rtChatCustomManagerhandler)).start();
    		 rtChatCustomManagerhandler.postDelayed(this, 5000);
    	 }};
     /**
      * Starts true so the first message 38 can request an auth code.
      */
     boolean isNotReq=true;
    //得到mac地址
 	 public String getLocalMacAddress() {
 		String mac = "";
 		WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);         
 		WifiInfo info = wifiManager.getConnectionInfo();
 		mac = info.getMacAddress(); 
 		return mac;
 	   }
 	
 	 //得到当前时间
 	 public String getdate() {
 		 String date = "";
 	     Date now = new Date();
         SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
         date = sdf.format(now);
         return date;
 	   }
 	 
 	/**
 	 * Client number set in init from ImageToString.getClientNo and used to filter the history
 	 * queries.
 	 */
 	String curClient="";
 	 //后台持续获取客服状态
 	Runnable customerState=new Runnable(){
		 @Override
		 public void run() {
			 // The state poll runs, and re-posts itself, only while the work number for "202003"
			 // is present and longer than one character; otherwise the loop ends after this run.
			 if(ApplicationGlobal.worknoMap.get("202003")!=null&&!ApplicationGlobal.worknoMap.get("202003").equals("")&&ApplicationGlobal.worknoMap.get("202003").length()>1){
				 new Thread(new MyThread_getstate(ApplicationGlobal.worknoMap.get("202003"))).start();
				 rtChatCustomManagerhandler.postDelayed(this, ApplicationGlobal.flushStateTime);
			 }
		 }};
		 
	 /**
	  * Set to the construction time; later replaced by times from loaded history and received
	  * messages.
	  */
	 String endTime=getdate() ;
	 /**
	  * Sequence counter compared with each poll reply; -1 until a reply or a resync changes it.
	  */
	 int currentSequence=-1;
	 String oldMessage = "";
	 /**
	  * Cleared when a session ends; messages 38, 55 and 65 set it again before a new auth request.
	  */
	 boolean canShowMessage = true;
	 /**
	  * Texts before and after the most recent picture marker, read by MakePicTask once its decode
	  * finishes.
	  */
	 String returnMsg1 = "";
	 String returnMsg2 = "";
}
