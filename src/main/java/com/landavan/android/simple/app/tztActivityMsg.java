/*
 * Handles a tapped push notification. onCreate reads the PushBean and the intent extras and
 * cancels the notification; onStart posts message 0 to ActivityMsgHandler. dealPushMsg routes the
 * push through handlePush and then finishes. When a ViewGroupBase is current, the target item is
 * checked on the visible form. Otherwise settings and MainActivity.layoutVersion are written
 * first, so they are set when MainActivity starts. m_Instance and isPushHandled are static and
 * shared with other code.
 */
package com.landavan.android.simple.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.landavan.android.simple.base.FormEvents;
import com.landavan.android.simple.tool.Logger;
import com.landavan.rtdl.mime.model.PushBean;
import com.landavan.rtdl.palmhall.util.ApplicationGlobal;

public class tztActivityMsg extends Activity {

	private PushBean message = null;// 后台推送消息

	private String title, content, stock;// 推文标题,内容，股票代码或其他
	private int messageId;// 消息唯一标示
	private ViewGroupBase viewGroup;// 页面容器

	private Handler handler = new ActivityMsgHandler(this);
	/**
	 * Set true in handlePush once routing starts, and reset in onDestroy.
	 */
	public static boolean isPushHandled =false;//是否在处理推送消息

	private static tztActivityMsg m_Instance = null;

	ActivityManager activityManager;
	String packageName;

	private String pendingUrl = null;

	public void setViewGroup(ViewGroupBase viewGroup) {
		this.viewGroup = viewGroup;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		m_Instance = this;

		Logger.log("tztActivityMsg", "onCreate");

		MainApplication.getInstance();
		activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		packageName = getPackageName();

		// The extras must carry a PushBean under "message". content and stock come from it, not
		// from the intent.
		message = (PushBean) getIntent().getExtras().getSerializable("message");
		title = getIntent().getStringExtra("title");
		content = message.getMessage();
		stock = message.getRemark();
		messageId = getIntent().getIntExtra("id", 0);

		viewGroup = tztMsgService.getCurrentView();
		// With no live page, title, content and stock are saved to settings so they persist until
		// the app opens.
		if(viewGroup ==null)
		{
			QuoteUtils.writeSetting("PARAM_PUSH_TITLE",title);
			QuoteUtils.writeSetting("PARAM_PUSH_MESSAGE",content);
			QuoteUtils.writeSetting("PARAM_PUSH_STOCK",stock);
		}

		Logger.log("tztActivityMsg", "onCreate end");

		cancelNotification();

	}

	public static tztActivityMsg getInstance() {
		return m_Instance;
	}

	public void cancelNotification() {
		NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// Cancels by the id extra, which is 0 when absent. The unread counter drops by one on
		// every call.
		manager.cancel(messageId);

		// 清除一条推送消息后，未读数减一
		ApplicationGlobal.ALLUNREAD--;
		if (ApplicationGlobal.rootHandler != null)
			ApplicationGlobal.rootHandler.sendEmptyMessage(94);
		if (viewGroup != null) {
			viewGroup.postUiRefresh();
		}
	}

	@Override
	protected void onStart() {
		// sendMessage queues the work, so it runs after onStart returns.
		dispatchHandler();
		super.onStart();
	}

	/**
	 * Dispatch handler
	 */
	public void dispatchHandler() {
		Message msg = Message.obtain(handler, 0);
		handler.sendMessage(msg);
	}

	public void dealPushMsg() {
		Logger.log("tztActivityMsg", "dealPushMsg");

		if(viewGroup !=null)
		{
			Logger.debug("tztActivityMsg", "dealPushMsg m_pViewGroup != null");
			if (AppController.getInstance().dismissOnTouch)
			{
				Intent intent = new Intent(this, MainActivity.class);
				startActivity(intent);
			}

			// The footer may be wrapped in a MyScrollView, whose content is the form.
			View view = viewGroup.footerView;
			handlePush((view instanceof MyScrollView) ? (FormEvents) ((MyScrollView) view).content : (FormEvents) view);

		}else
		{
			handlePush(null);
		}
		AppController.getInstance().flushLog();
		// Finishes right after routing. The delayed runnable posted by handlePush still runs later
		// on the handler.
		finish();

	}

	@Override
	protected void onDestroy() {
		// Clears the shared flag so that no push is marked as in progress.
		isPushHandled = false;
		Logger.log("ISDEALPUSHReq", "ISDEALPUSHReq:" + isPushHandled);
		AppController.getInstance().flushLog();
		super.onDestroy();
	}
	private void handlePush(FormEvents formEvents) {
		String socId = message.getSocid();
		String colType = message.getColumnType();
		String login = message.getLogin();
		String extendId = message.getExtend();

		String httpUrl = "http://action:10061?fullscreen=1&&type=9&&url=";
		String txtPushUrl = AppController.getSystemSettings()
				.getValue("tzttouzikuaiditextpushurl", 1);

		// For example, socId 7, column 200 and extend x give the action prefix, then txtPushUrl,
		// then "?id=7&col=200&extendId=x".
		String strUrl=httpUrl+txtPushUrl+ "?id="+socId+"&col="+colType+"&extendId="+extendId;
		// With no price cache it returns before isPushHandled is set, so nothing is routed.
		if (QuoteUtils.priceCache == null)
			return;
		isPushHandled =true;
		Logger.log("ISDEALPUSHReq", "ISDEALPUSHReq:" + isPushHandled);
		// A column type that is not numeric, e.g. missing, counts as -1, so the web page opens.
		Integer integer = QuoteUtils.parseIntOrDefault(message.getColumnType());
		if (viewGroup !=null) {
			Logger.log("test", "应用打开状态....");

			if (AppController.getInstance().dismissOnTouch)
			{
				Intent intent = new Intent(this, MainActivity.class);
				startActivity(intent);
			}

			View view = viewGroup.currentView;
			FormEvents form = (view instanceof MyScrollView) ?
						 (FormEvents) ((MyScrollView) view).content : (FormEvents) view;
			// Column types 0 to 99 open page 10320. Anything else, including -1, opens the web
			// page.
			if (integer >= 0 && integer <= 99) {
				//跳转页面
				openMainPage();
			}
			else {
				if(QuoteUtils.isEmptyString(QuoteUtils.readSetting("PARAM_PUSH_TITLE", false)))
					QuoteUtils.writeSetting("PARAM_PUSH_TITLE","默认");
				// A page that needs a login stores the URL and checks the login item: login 1
				// needs an account, login 2 needs the option flag. Otherwise the URL goes straight
				// to item 10061.
				if ("1".equals(login) && !AppController.hasAccount) {
					//跳转登录
					QuoteUtils.writeSetting("PARAM_MENU_WebLogin_URL",strUrl);
					form.setItemChecked(10090,true);
				}
				else if ("2".equals(login) && !AppController.hasOptionFlag) {
					//弱股密登录
					QuoteUtils.writeSetting("PARAM_MENU_WeakLogin_URL",strUrl);
					form.setItemChecked(10092,true);

				}
				else {
					// strUrl always starts with the action prefix, so only the text after its
					// first "?" is stored, beginning "fullscreen=1&&type=9&&url=".
					QuoteUtils.writeSetting("PARAM_HTTPSERVER_PARAM",strUrl.startsWith("http://action:10061")?strUrl.substring(strUrl.indexOf("?")+1, strUrl.length()):strUrl);
					form.setItemChecked(10061,true);
				}
			}
		} else {// 应用关闭
			Logger.log("test", "应用关闭状态....");

			if (integer >= 0 && integer <= 99) {

				Intent intent = new Intent(this, MainActivity.class);
				startActivity(intent);

				// One-second wait between starting MainActivity and opening page 10320. It is posted,
				// not slept, so the main thread can create MainActivity meanwhile.
				handler.postDelayed(new Runnable() {
					public void run() {
						Intent intentOutlook = AppController.appState.getNavigator().createIntent(10320, null);
						intentOutlook.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intentOutlook.putExtra("type", message.getKhParam());
						startActivity(intentOutlook);
					}
				}, 1000);
			} else {
				// With the app closed, only the login value chooses the URL key and layoutVersion.
				// Both are set before MainActivity is started.
				if ("1".equals(login)) {
					QuoteUtils.writeSetting("PARAM_MENU_WebLogin_URL",strUrl);
					MainActivity.layoutVersion=10090;
				}
				else if ("2".equals(login)) {
					QuoteUtils.writeSetting("PARAM_MENU_WeakLogin_URL",strUrl);
					MainActivity.layoutVersion=10092;
				}
				else {
					QuoteUtils.writeSetting("PARAM_HTTPSERVER_PARAM",strUrl.startsWith("http://action:10061")?strUrl.substring(strUrl.indexOf("?")+1, strUrl.length()):strUrl);
					MainActivity.layoutVersion=10061;
				}
				Intent intent = new Intent(this, MainActivity.class);
				startActivity(intent);
			}
		}
	}
    /**
     * In the first branch, the local Message named message shadows the PushBean field. The else
     * branch reads the field's column type and khParam.
     */
    public void openMainPage(){
    	if(ApplicationGlobal.parentHandler !=null && ApplicationGlobal.ISINPALMCHAT){
    		Message message=Message.obtain();
			message.what = 2457;
			ApplicationGlobal.parentHandler.sendMessage(message);
    	}else{
			// Publishes activityHandler in ApplicationGlobal, then starts page 10320 in a new task
			// with khParam as "type".
			ApplicationGlobal.FROM_LEFT = true;
			ApplicationGlobal.type_column = message.getColumnType();
			ApplicationGlobal.tztActivityHandler = activityHandler;

			Intent intent = AppController.appState.getNavigator().createIntent(10320, null);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("type", message.getKhParam());
			startActivity(intent);
    	}
    }
    
	/**
	 * Created with the activity, so it exists before openMainPage publishes it.
	 */
	Handler activityHandler= new ActivityResultHandler(this);

}
