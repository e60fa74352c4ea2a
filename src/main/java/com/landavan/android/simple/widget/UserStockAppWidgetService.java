/*
 * Supplies the widget list's row factory and registers a screen monitor when started. If the
 * provider has not yet run in this process, a request for a factory first sends the refresh
 * broadcast to wake the provider.
 */
package com.landavan.android.simple.widget;

import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViewsService;

import com.landavan.rtdl.mime.util.ScreenMonitor;

public class UserStockAppWidgetService extends RemoteViewsService {

	/**
	 * Set to true by the provider's onReceive.
	 */
	public static boolean dataReady = false;

	@Override
	public RemoteViewsFactory onGetViewFactory(Intent intent) {
		if (!dataReady) {
			getApplicationContext()
					.sendBroadcast(
							new Intent(
									"com.landavan.android.simple.widget.UserStockAppWidgetProvider.ACTION_REFRESH"));
		}
		return new UserStockRemoteViewsFactory(this,
				getApplicationContext(), intent);
	}

	Context appContext;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// 注册锁屏监听
		appContext = this.getApplicationContext();
		new ScreenMonitor(appContext).register(new ScreenStateListener(UserStockAppWidgetService.this));

		return super.onStartCommand(intent, flags, startId);
	}

}
