/*
 * Static holder for notification state shared across the app, plus cancelNotifications, which asks
 * the system NotificationManager to remove all notifications this app has posted.
 */
package com.landavan.rtdl.mime.util;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

public class NotificationUtil {
	
	public static Long lastTime = null;
	public static Handler handler = null;
	public static String pendingText;
	public static Intent intent = null;
	public static int count = 0;
	public static String appId = "401156";
	
	public static void cancelNotifications(Context context) {
		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancelAll();
	}
	
}
