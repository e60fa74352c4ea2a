/*
 * A home-screen widget provider that shows the user's stock list and three index quotes and can
 * refresh them automatically. onUpdate builds the shared RemoteViews with their click intents,
 * points the list at UserStockAppWidgetService, creates the data loader and pushes the views.
 * onReceive handles update, refresh-toggle and screen-state broadcasts. The views, loader, timer
 * and refresh label are static so they outlive any one receiver instance. The loader, RefreshTask
 * and WidgetHandler call back into refreshViews and updateIndexViews to push changes to every
 * widget instance.
 */
package com.landavan.android.simple.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.RemoteViews;

import com.zalrevo.android.analytics.EventTracker;
import com.landavan.R;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.MainActivity;
import com.landavan.android.simple.tool.Logger;
import com.landavan.rtdl.palmhall.util.SharedPrenfenceUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

public class UserStockAppWidgetProvider extends AppWidgetProvider {
	/** 自选股列表 */
	public static ArrayList userStocks = new ArrayList();
	/** 三大指数 */
	static ArrayList indexQuotes = new ArrayList();

	AppWidgetManager appWidgetManager;
	int[] appWidgetIds;

	static RemoteViews views;

	Context context;

	static UserStockDataLoader loader;

	/**
	 * Created on the thread that constructs the provider; it applies the loader's results to the
	 * views.
	 */
	public Handler handler = new WidgetHandler(this);

	private static Timer refreshTimer;

	private static SharedPrenfenceUtil prefs;
	/**
	 * Also serves as the auto-refresh state: the paused text means off and the refreshing text
	 * means on.
	 */
	private static String refreshLabel = "已  暂  停";
	/**
	 * Set only when a screen-off stops an active refresh, so screen-on restarts only what
	 * screen-off stopped.
	 */
	private static boolean pausedByScreen = false;

	/**
	 * Preference key holding the weekday name of the last day the view event was logged.
	 */
	public static String lastRefreshDayKey = "SHARED_PREFERENCE_KEY_WIDGET_LAST_REFRESH_DAY";
	private EventTracker analytics = EventTracker.getInstance();

	@Override
	public void onReceive(Context context, final Intent intent) {
		super.onReceive(context, intent);

		Logger.debug("PCATZJ", "onReceive");

		this.context = context;
		// A broadcast can arrive before any onUpdate in this process. Running onUpdate first makes
		// sure the loader exists before the refresh branches use it.
		if (loader == null) {
			int[] appWidgetIds = AppWidgetManager.getInstance(context)
					.getAppWidgetIds(
							new ComponentName(context,
									UserStockAppWidgetProvider.class));
			onUpdate(context, AppWidgetManager.getInstance(context),
					appWidgetIds);
		}

		if (prefs == null) {
			prefs = new SharedPrenfenceUtil(this.context);
		}
		// 每天第一次刷新手机桌面列表，记录曝光率每天统计一次
		if (!prefs.getStringValues(lastRefreshDayKey).equals(
				AppController.getWeekdayName(new Date()))) {
			// Stores today's weekday name and logs one view event, so the event is sent only when
			// the stored name differs from today's.
			prefs.putStringValue(lastRefreshDayKey,
					AppController.getWeekdayName(new Date()));

			Map<String, String> arg = new HashMap<String, String>();
			arg.put("unique", AppController.uniqueId);
			analytics.onEvent(AppController.currentActivity, "Widget",
					"view", arg);
		}

		// Tells the list service that the provider has run, so its factory does not send a wake-up
		// broadcast.
		UserStockAppWidgetService.dataReady = true;

		if (views == null) {
			views = new RemoteViews(context.getPackageName(),
					R.layout.ft_user_stock_widget);
		}

		if (intent.getAction()
				.equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE)) {
			Logger.debug("PCATZJ", "ACTION_APPWIDGET_UPDATE");
			int[] appWidgetIds = AppWidgetManager.getInstance(context)
					.getAppWidgetIds(
							new ComponentName(context,
									UserStockAppWidgetProvider.class));
			onUpdate(context, AppWidgetManager.getInstance(context),
					appWidgetIds);
		} else if (intent
				.getAction()
				.equals("com.landavan.android.simple.widget.UserStockAppWidgetProvider.ACTION_REFRESH")) {
			Logger.debug("PCATZJ", "ACTION_REFRESH");
			// This extra asks for a one-off reload and redraw without toggling auto refresh.
			if (intent.getStringExtra("refresh_widget_list") != null
					&& intent.getStringExtra("refresh_widget_list").equals(
							"refresh_widget_list")) {
				Logger.debug("PCATZJ", "refresh_widget_list");
				loader.onRefreshNewest();
				refreshViews(context);
			} else {
				// 手动
				boolean isTRADING_NOW = (Calendar.getInstance().get(
						Calendar.HOUR_OF_DAY) < 16 && Calendar.getInstance()
						.get(Calendar.HOUR_OF_DAY) >= 9)
						|| (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) == 8 && Calendar
								.getInstance().get(Calendar.MINUTE) >= 55)
						|| (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) == 16 && Calendar
								.getInstance().get(Calendar.MINUTE) <= 5);

				// The trading window runs from 8:55 to 16:05: any minute of hours 9 to 15, plus
				// 8:55 to 8:59 and 16:00 to 16:05. At 16:05 the check passes and at 16:06 it
				// fails. Outside the window or on a weekend, the button only toggles its label and
				// redraws, and no timer starts.
				if ("星期六".equals(AppController.getWeekdayName(new Date()))
						|| "星期日".equals(AppController.getWeekdayName(new Date()))
						|| !isTRADING_NOW) {
					if (refreshLabel.equals("已  暂  停")) {
						Logger.debug("PCATZJ", "开始自动刷新");
						refreshLabel = "正在刷新";
						views.setCharSequence(R.id.refresh_btn, "setText",
								refreshLabel);
						refreshViews(context);
					} else if (refreshLabel.equals("正在刷新")) {
						Logger.debug("PCATZJ", "停止自动刷新");
						refreshLabel = "已  暂  停";
						views.setCharSequence(R.id.refresh_btn, "setText",
								refreshLabel);
						refreshViews(context);
					}
				} else {
					// Inside the window, switching on starts a timer whose task runs at once and
					// then every 3000 ms, and switching off cancels it.
					if (refreshLabel.equals("已  暂  停")) {
						Logger.debug("PCATZJ", "开始自动刷新");
						refreshLabel = "正在刷新";
						// A new Timer is made each time because a cancelled Timer cannot schedule
						// again.
						refreshTimer = new Timer();
						views.setCharSequence(R.id.refresh_btn, "setText",
								refreshLabel);
						refreshViews(context);
						refreshTimer.schedule(new RefreshTask(this), 0, 3000);
					} else if (refreshLabel.equals("正在刷新")) {
						Logger.debug("PCATZJ", "停止自动刷新");
						refreshLabel = "已  暂  停";
						views.setCharSequence(R.id.refresh_btn, "setText",
								refreshLabel);
						refreshViews(context);
						if (refreshTimer != null) {
							refreshTimer.cancel();
						}
					}
				}
			}
		} else if (intent
				.getAction()
				.equals("com.landavan.android.simple.widget.UserStockAppWidgetProvider.ACTION_SCREEN_STATE_CHANGED")) {
			// 锁屏停刷
			if (2 == intent.getIntExtra("screen_state_intent_flag", 0)) {
				// Flag 2 means screen off. Auto refresh is switched off and remembered, and any
				// timer is cancelled even if the label was already paused.
				Logger.debug("PCATZJ", "SCREEN_OFF");
				if (refreshLabel.equals("正在刷新")) {
					pausedByScreen = true;
					refreshLabel = "已  暂  停";
					views.setCharSequence(R.id.refresh_btn, "setText",
							refreshLabel);
					refreshViews(context);
				}
				if (refreshTimer != null) {
					Logger.debug("PCATZJ", "CANCEL");
					refreshTimer.cancel();
				}
			} else if (pausedByScreen
					&& 1 == intent.getIntExtra("screen_state_intent_flag", 0)) {
				// Flag 1 means screen on. Sending the toggle broadcast again without the extra
				// turns the paused label back to refreshing, and restarts the timer if the time is
				// inside the trading window.
				Logger.debug("PCATZJ", "SCREEN_ON");
				pausedByScreen = false;
				context.sendBroadcast(new Intent(
						"com.landavan.android.simple.widget.UserStockAppWidgetProvider.ACTION_REFRESH"));
			}
		}

	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);

		Logger.debug("PCATZJ", "onUpdate");

		if (views == null) {
			views = new RemoteViews(context.getPackageName(),
					R.layout.ft_user_stock_widget);
		}

		// Kept on this instance for WidgetHandler's data-changed notification.
		this.appWidgetManager = appWidgetManager;
		this.appWidgetIds = appWidgetIds;
		// Every update makes a new loader, which replaces any previous one.
		loader = new UserStockDataLoader(this, context);
		loader.onRefreshNewest();

		PendingIntent pendingIntent = null;
		// 点击logo图标，打开程序
		Intent tmpIntent = new Intent(context, MainActivity.class);
		// Each activity PendingIntent has its own request code, 0 to 5. PendingIntents that differ
		// only in extras count as the same one, so without distinct codes FLAG_UPDATE_CURRENT
		// would overwrite one with another.
		pendingIntent = PendingIntent.getActivity(context, 0, tmpIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(R.id.logo_shell, pendingIntent);

		// 点击'读取自选股'或'添加自选股'按钮，触发启动本地自选股页面
		tmpIntent = new Intent(context, MainActivity.class);
		tmpIntent.putExtra("PARAM_WIDGET_JUMP_LOCAL_USER_STOCK",
				"PARAM_WIDGET_JUMP_LOCAL_USER_STOCK");
		pendingIntent = PendingIntent.getActivity(context, 1, tmpIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(R.id.add_user_stock_btn_shell,
				pendingIntent);
		views.setOnClickPendingIntent(R.id.add_user_stock, pendingIntent);

		// 点击三大指数，触发相应指数多股同列页面
		tmpIntent = new Intent(context, MainActivity.class);
		// Each index slot passes its code in the same extra that the add-stock button uses.
		tmpIntent.putExtra("PARAM_WIDGET_JUMP_LOCAL_USER_STOCK", "1A0001");
		pendingIntent = PendingIntent.getActivity(context, 2, tmpIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(R.id.three_index_1, pendingIntent);
		tmpIntent = new Intent(context, MainActivity.class);
		tmpIntent.putExtra("PARAM_WIDGET_JUMP_LOCAL_USER_STOCK", "2A01");
		pendingIntent = PendingIntent.getActivity(context, 3, tmpIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(R.id.three_index_2, pendingIntent);
		tmpIntent = new Intent(context, MainActivity.class);
		tmpIntent.putExtra("PARAM_WIDGET_JUMP_LOCAL_USER_STOCK", "399006");
		pendingIntent = PendingIntent.getActivity(context, 4, tmpIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(R.id.three_index_3, pendingIntent);

		// 点击'刷新-已暂停'区域，触发自动刷新开关的切换
		tmpIntent = new Intent(
				"com.landavan.android.simple.widget.UserStockAppWidgetProvider.ACTION_REFRESH");
		// A broadcast with no extra, which onReceive handles as the auto-refresh toggle.
		pendingIntent = PendingIntent.getBroadcast(context, 0, tmpIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(R.id.refresh_btn_shell, pendingIntent);

		// 列表数据由 UserStockAppWidgetService 提供
		Intent intent = new Intent(context, UserStockAppWidgetService.class);
		intent.putExtra("from", "provider");

		views.setRemoteAdapter(R.id.user_stock_widget_list, intent);

		// 点击列表某行，触发打开股票详情页
		tmpIntent = new Intent(context, MainActivity.class);
		pendingIntent = PendingIntent.getActivity(context, 5, tmpIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		// List row clicks are combined with this template, which opens the main activity.
		views.setPendingIntentTemplate(R.id.user_stock_widget_list,
				pendingIntent);

		refreshViews(context);
		// Starting the service runs its onStartCommand, which registers a screen monitor.
		context.startService(intent);
	}

	@Override
	public void onDisabled(Context context) {
		super.onDisabled(context);
		// Runs when the last widget is removed: it stops the timer and resets the toggle to
		// paused.
		if (refreshTimer != null) {
			refreshTimer.cancel();
		}
		pausedByScreen = false;
		refreshLabel = "已  暂  停";
		if (views != null) {
			views.setCharSequence(R.id.refresh_btn, "setText", refreshLabel);
		}
	}

	/**
	 * 用当前的 RemoteViews 更新所有桌面小部件
	 */
	final void refreshViews(Context context) {
		// Get all ids
		AppWidgetManager appWidgetManager = AppWidgetManager
				.getInstance(context);
		// The ids are fetched fresh on each call, so widgets added since onUpdate are included;
		// with no widgets, nothing is pushed.
		int[] appWidgetIds = appWidgetManager
				.getAppWidgetIds(new ComponentName(context,
						UserStockAppWidgetProvider.class));
		// Update all widgets
		for (int i = 0; i < appWidgetIds.length; i++) {
			if(views == null){
				views = new RemoteViews(context.getPackageName(),
					R.layout.ft_user_stock_widget);
			}
			// The same shared views object goes to every widget, so all instances show the same
			// content.
			appWidgetManager.updateAppWidget(appWidgetIds[i], views);
		}
	}

	final void updateIndexViews() {

		// Needs at least three quotes; with fewer, the previous index text stays. Only the first
		// three are shown, in list order.
		if (indexQuotes.size() >= 3) {
			views.setTextViewText(R.id.index_name_1,
					((IndexQuote) indexQuotes.get(0)).name);
			views.setTextViewText(R.id.index_price_1,
					((IndexQuote) indexQuotes.get(0)).price);
			views.setTextColor(R.id.index_price_1,
					((IndexQuote) indexQuotes.get(0)).priceColor);
			views.setTextViewText(R.id.index_UpOrDown_1,
					((IndexQuote) indexQuotes.get(0)).change);
			// The change color is used for both the change and the percentage.
			views.setTextColor(R.id.index_UpOrDown_1,
					((IndexQuote) indexQuotes.get(0)).changeColor);
			views.setTextViewText(R.id.index_UpOrDown_percentage_1,
					((IndexQuote) indexQuotes.get(0)).changePercent);
			views.setTextColor(R.id.index_UpOrDown_percentage_1,
					((IndexQuote) indexQuotes.get(0)).changeColor);

			views.setTextViewText(R.id.index_name_2,
					((IndexQuote) indexQuotes.get(1)).name);
			views.setTextViewText(R.id.index_price_2,
					((IndexQuote) indexQuotes.get(1)).price);
			views.setTextColor(R.id.index_price_2,
					((IndexQuote) indexQuotes.get(1)).priceColor);
			views.setTextViewText(R.id.index_UpOrDown_2,
					((IndexQuote) indexQuotes.get(1)).change);
			views.setTextColor(R.id.index_UpOrDown_2,
					((IndexQuote) indexQuotes.get(1)).changeColor);
			views.setTextViewText(R.id.index_UpOrDown_percentage_2,
					((IndexQuote) indexQuotes.get(1)).changePercent);
			views.setTextColor(R.id.index_UpOrDown_percentage_2,
					((IndexQuote) indexQuotes.get(1)).changeColor);

			views.setTextViewText(R.id.index_name_3,
					((IndexQuote) indexQuotes.get(2)).name);
			views.setTextViewText(R.id.index_price_3,
					((IndexQuote) indexQuotes.get(2)).price);
			views.setTextColor(R.id.index_price_3,
					((IndexQuote) indexQuotes.get(2)).priceColor);
			views.setTextViewText(R.id.index_UpOrDown_3,
					((IndexQuote) indexQuotes.get(2)).change);
			views.setTextColor(R.id.index_UpOrDown_3,
					((IndexQuote) indexQuotes.get(2)).changeColor);
			views.setTextViewText(R.id.index_UpOrDown_percentage_3,
					((IndexQuote) indexQuotes.get(2)).changePercent);
			views.setTextColor(R.id.index_UpOrDown_percentage_3,
					((IndexQuote) indexQuotes.get(2)).changeColor);
		}
	}
}
