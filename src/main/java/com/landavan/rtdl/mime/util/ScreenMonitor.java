/*
 * Registers one receiver for screen on/off, user present and close-system-dialogs broadcasts and
 * forwards them through the package-visible listener field. register must come before unregister,
 * and unregister releases the receiver only once.
 */
package com.landavan.rtdl.mime.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 监听亮屏、锁屏、解锁和 Home 键, 由 HomeKeyReceiver 转给 listener。
 */
public class ScreenMonitor {

	private Context context;

	private HomeKeyReceiver receiver;

	ScreenListener listener;

	public ScreenMonitor(Context context) {
		this.context = context;
		this.receiver = new HomeKeyReceiver(this);
	}

	/**
	 * 注册广播并设置回调, 之后的事件都交给 listener。
	 */
	public void register(ScreenListener listener) {
		this.listener = listener;
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_USER_PRESENT);
		filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		context.registerReceiver(receiver, filter);
	}

	public void unregister() {
		// A null listener marks the receiver as not registered, so a second unregister call skips
		// unregisterReceiver.
		if (listener != null) {
			listener = null;
			context.unregisterReceiver(receiver);
		}
	}
}
