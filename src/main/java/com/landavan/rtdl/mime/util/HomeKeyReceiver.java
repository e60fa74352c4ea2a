/*
 * Broadcast receiver for ScreenMonitor that maps screen-on, screen-off, user-present and Home-key
 * broadcasts onto the monitor's ScreenListener; while that listener is null, every broadcast is
 * ignored.
 */
package com.landavan.rtdl.mime.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class HomeKeyReceiver extends BroadcastReceiver {

	private String action = null;

	private final String reasonKey = "reason";

	private final String homeKeyValue = "homekey";

	final ScreenMonitor monitor;
	
	HomeKeyReceiver(ScreenMonitor monitor) {
		this.monitor = monitor;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if(monitor.listener != null) {
			// Stored in a field but overwritten on each broadcast, so it only reflects the latest
			// one.
			action = intent.getAction();
			if (Intent.ACTION_SCREEN_ON.equals(action)) {
				monitor.listener.onScreenOn();
			} else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
				monitor.listener.onScreenOff();
			} else if (Intent.ACTION_USER_PRESENT.equals(action)) {
				monitor.listener.onUserPresent();
			} else if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
				// The Home key is recognised only as a close-system-dialogs broadcast whose reason
				// extra is "homekey"; other reasons call nothing.
				String reason = intent.getStringExtra(reasonKey);
				if (homeKeyValue.equals(reason)) {
					monitor.listener.onHomeKey();
				}
			}
		}
	}

}
