/*
 * On any message, asks the configured navigator for the Intent of page 10320 and starts it from
 * the current activity for a result with request code 1000; nothing happens without a navigator.
 */
package com.landavan.android.simple.app;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class ActivityResultHandler extends Handler
{

    @Override
    public void handleMessage(Message msg)
    {
        if(AppController.appState.getNavigator() != null)
        {
            Intent intent = AppController.appState.getNavigator().createIntent(10320, null);
            // msg.obj must be a String or null; any other type throws ClassCastException here.
            intent.putExtra("type", (String)msg.obj);
            if(intent != null)
            {
                AppController.currentActivity.startActivityForResult(intent, 1000);
            }
        }
    }
	final tztActivityMsg activity;

	ActivityResultHandler(tztActivityMsg msg) {
        this.activity = msg;
    }
}
