/*
 * Shows and removes one ongoing notification whose custom layout displays the given text and has a
 * button that broadcasts a pause action. Both methods use the current activity as context and the
 * fixed id 300, so a new showNotify replaces the previous notification and cancelNotify removes
 * it.
 */
package com.landavan.android.simple.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.landavan.R;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.tool.Logger;

public class NotifyUtil {

    public static void showNotify(String context) {
    	Context viewContext = AppController.currentActivity;
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(viewContext);
		RemoteViews mRemoteViews = new RemoteViews(viewContext.getPackageName(), R.layout.zll_custom_notify);
		mRemoteViews.setTextViewText(R.id.zll_custom_notify_context, context);
		// Request code 2 with FLAG_UPDATE_CURRENT reuses one PendingIntent across calls and
		// updates it instead of adding another.
		PendingIntent pendingIntent =PendingIntent.getBroadcast(viewContext, 2, new Intent(
				"com.notifications.intent.action.htsc.pause"), PendingIntent.FLAG_UPDATE_CURRENT);
		mRemoteViews.setOnClickPendingIntent(R.id.zll_notify_play, pendingIntent);
		mBuilder.setContent(mRemoteViews).setPriority(Notification.PRIORITY_DEFAULT).setAutoCancel(false)
				.setSmallIcon(R.drawable.tzt_logo);
		Notification notif = mBuilder.build();
		// FLAG_NO_CLEAR together with setAutoCancel(false) keeps the notification from being
		// dismissed by a clear-all or a tap.
		notif.flags |= Notification.FLAG_NO_CLEAR;
		NotificationManager manager = (NotificationManager) viewContext.getSystemService(Context.NOTIFICATION_SERVICE);
		// A failure to post is logged and not rethrown; cancelNotify has no such guard.
		try {
			manager.notify(300, notif);
		} catch (Exception e) {
			Logger.error("zll", "NotifyUtil Exception " + Logger.getStackTrace(e));
		}
    }
    
	public static void cancelNotify(){
		Context viewContext = AppController.currentActivity;
		NotificationManager manager =(NotificationManager) viewContext.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.cancel(300);
	}
}
