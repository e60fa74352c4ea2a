/*
 * Start-up activity that owns the page host. onCreate records the app context and the installed
 * version, stores the status-bar height and saves any widget jump. It then builds an
 * ActivityPageHost on the main layout for the page in layoutVersion, starts the HTTP server,
 * location, screen-off monitoring and the floating shortcut, and finally starts the host. Later
 * lifecycle calls keep AppController.currentActivity pointing here, switch the shortcut, ask again
 * for rights on restart and pass key events and activity results to the page view.
 */
package com.landavan.android.simple.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;

import com.landavan.R;
import com.landavan.common.request.ProgressRequest;
import com.landavan.android.simple.tool.Logger;
import com.landavan.rtdl.mime.util.ScreenMonitor;
import com.landavan.rtdl.palmhall.util.ApplicationGlobal;
import com.landavan.rtdl.palmhall.util.SharedPrenfenceUtil;
import com.landavan.weakaccount.data.UserSession;

import java.util.HashMap;
import java.util.Map;

/**
 * 启动界面: 建立页面容器, 容器有了尺寸后打开 layoutVersion 指定的首页(默认 2004 欢迎页)。
 */
public class MainActivity extends Activity {
	/** 启动后打开的页面, 推送和重启时改写 */
	public static int layoutVersion = 2004;
	/** 当前的页面类型 */
	public static int activePageType = 0;
	/**
	 * Taken from getApplicationContext in onCreate, so it outlives this activity but is null until
	 * the first onCreate.
	 */
	public static Context appContext;

	/** 页面容器, pageView 是显示各页面的 PhoneViewGroup */
	public ActivityPageHost mainView;
	/** 悬浮的推广入口 */
	public FloatingShortcut localStore;
	public SharedPrenfenceUtil sharedPrefs;
	public AppController appState;

	private ScreenMonitor screenMonitor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set first, so code that runs during creation already finds this activity.
		AppController.currentActivity = this;
		appContext = getApplicationContext();
		appState = AppController.getInstance();
		// 安装的版本号: 版本检查、登录和请求参数都读它
		try {
			// If the lookup fails, versionName keeps its earlier value and the error is only
			// logged.
			appState.versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		// 状态栏高度, PageLayoutThread 等它不为 0 才建页面
		appState.lastState = AppController.getStatusBarHeight(this);

		// When no root handler exists yet, only the setting is saved and message 105 is not sent.
		saveWidgetParam(getIntent());

		// The layout must be set before the host is built, because the host is given the
		// container, view group and keyboard ids from this layout.
		setContentView(R.layout.main);
		mainView = new ActivityPageHost(this, R.id.main_container, R.id.main_viewgroup, R.id.main_keyboard,
				layoutVersion);
		// ActivityPageHost 为嵌入的单个页面置位; 主程序显示带标题栏和工具栏的完整页面
		appState.flagX = false;

		appState.startHttpServer();
		appState.startLocation(this);

		screenMonitor = new ScreenMonitor(this);
		screenMonitor.register(new ScreenOffTimeListener(this));

		localStore = new FloatingShortcut(this);
		localStore.show();

		mainView.start();
	}

	/**
	 * 桌面小部件带来的股票代码或自选股标记, 交给首页消息 105 处理。
	 */
	private void saveWidgetParam(Intent intent) {
		// A null intent or a missing extra gives null, so nothing is saved and no message is sent.
		String widgetParam = intent == null ? null : intent.getStringExtra("PARAM_WIDGET_JUMP_LOCAL_USER_STOCK");
		if (widgetParam != null && widgetParam.length() > 0) {
			QuoteUtils.writeSetting("PARAM_WIDGET_JUMP_LOCAL_USER_STOCK", widgetParam);
			if (ApplicationGlobal.rootHandler != null) {
				ApplicationGlobal.rootHandler.sendEmptyMessage(105);
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Without setIntent, getIntent would keep returning the intent that first started the
		// activity.
		setIntent(intent);
		// Only the exact string "1" restarts. In every other case the widget extra of the new
		// intent is handled instead.
		if ("1".equals(intent.getStringExtra("restart"))) {
			// tztRestartActivity: 按 layoutVersion 重新建立整个界面
			recreate();
			return;
		}
		saveWidgetParam(intent);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// 回到前台时重新取得账户的 level2 权限和提示
		if (AppController.hasOptionFlag) {
			// The user id and token are read from the current session each time, so a login made
			// while in the background is used.
			Map<String, String> params = new HashMap<String, String>();
			params.put("path", "/uc/start_auth");
			params.put("uid", UserSession.getUserId());
			params.put("wtoken", UserSession.getToken());
			ProgressRequest.sendRequest(27006, params, true, new BinDataCallback(this));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppController.currentActivity = this;
		// This pairs with onPause, which enables and closes the shortcut when the activity leaves
		// the foreground.
		localStore.setEnabled(false);
		mainView.release();
	}

	@Override
	protected void onPause() {
		// 离开程序时收起悬浮入口, 回来后再显示
		localStore.setEnabled(true);
		localStore.close();
		super.onPause();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are forwarded after the platform's own handling, so pages opened through the
		// host receive them.
		mainView.forwardActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The page view sees each key first. Only keys it does not consume reach the default
		// handling, for example Back finishing the activity.
		if (mainView.pageView.onKeyDown(keyCode, event)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (mainView.pageView.onKeyUp(keyCode, event)) {
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// The monitor and the shortcut are released before super so neither stays tied to the
		// destroyed activity.
		screenMonitor.unregister();
		localStore.close();
		super.onDestroy();
	}
}
