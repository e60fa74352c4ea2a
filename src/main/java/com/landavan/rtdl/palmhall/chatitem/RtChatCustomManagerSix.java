package com.landavan.rtdl.palmhall.chatitem;

import android.app.Activity;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.landavan.R;
import com.landavan.android.simple.app.AppController;
import com.landavan.rtdl.palmhall.adapter.RtchatManagerCustomerManagerAdapter;
import com.landavan.rtdl.palmhall.ui.MyListView;
import com.landavan.rtdl.palmhall.util.ApplicationGlobal;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.concurrent.ExecutorService;

/**
 * Chat screen for channel "202015". It requests an auth code, opens a session, polls for messages
 * every five seconds and shows them in the list.
 */
public class RtChatCustomManagerSix extends Activity{
	private ArrayList rtChatBeanList = new ArrayList();
	
	RtchatManagerCustomerManagerAdapter rtChatCustomerFirstAdapter;
	
	MyListView rt_chat_customer_first_chart_List;
	
	String authCode;
	
	String sessionTicket;
	
	String curLinkNode="gh_mobile_app1";
	
	ExecutorService executorService;
	
	Timer timer=null;
	
	/**
	 * Static, so it is shared by all instances. It holds the last sequence the server returned and
	 * is sent with every poll.
	 */
	static int  sequence=0;
	String curClient="";
	int position=0;
	
	Handler rtChatCustomManagerhandler = new RtChatCustomManagerSix$1(this);
	
	boolean isNotReq=true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {  
        // requestWindowFeature must run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.rtchatcustomerfirst);
        
        init();
	}
	
	private void init() {
		// The client id comes from the current page first, then from the dialog. If both are null
		// it stays "".
		if (AppController.currentPage!=null) {
			String clientFromPage = AppController.currentPage.clientNo;
			curClient=clientFromPage; 
		}else if (AppController.mineDialog!=null) {
			String clientFromDialog = AppController.mineDialog.clientNo;
			curClient=clientFromDialog;
		}
		// Registers the handler under "202015" so other components can post to this screen.
		ApplicationGlobal.allHandlerList.put("202015", rtChatCustomManagerhandler);
		// sequence is static: a new screen starts its new session from 0.
		sequence = 0;
		
		rt_chat_customer_first_chart_List=(MyListView) findViewById(R.id.rt_chat_customer_first_chart_List);
		rtChatCustomerFirstAdapter=new RtchatManagerCustomerManagerAdapter(this, rtChatBeanList);
		rt_chat_customer_first_chart_List.setAdapter(rtChatCustomerFirstAdapter);
		rt_chat_customer_first_chart_List.setOnItemClickListener(new RtChatCustomManagerSix$2(this));
		rt_chat_customer_first_chart_List.setonRefreshListener(new RtChatCustomManagerSix$3(this));
	}
	
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(timer!=null)
		{
			timer.cancel();	
			timer=null;
		}
		// Resetting isNotReq lets message 38 request an auth code again.
		isNotReq=true;
		if (ApplicationGlobal.allHandlerList.get("202015") == rtChatCustomManagerhandler) {
			ApplicationGlobal.allHandlerList.remove("202015");
		}
		rtChatCustomManagerhandler.removeCallbacksAndMessages(null);
	}
	
	//---当前时间---
	public String getdate() {
			
			Date date= new Date();
			
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			
			return df.format(date);
			
		}
	
	
	/**
	 * Set when the instance is created, before onCreate. Later it is replaced by the first row's
	 * time after a refresh.
	 */
	String endTime=getdate();
	int currentSequence = 1;
	
	String returnMsg1="";
	String returnMsg2="";
	
	//获得手机的mac地址
	public String getLocalMacAddress() {
		WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
		WifiInfo info = wifiManager.getConnectionInfo();
		return info.getMacAddress();
	}
	
	/**
	 * Static. It is passed as the client argument when a session is created.
	 */
	static String preClient="0";
	
}
