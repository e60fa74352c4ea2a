/*
 * A Handler that logs each message, whatever its content, and then calls the activity's
 * dealPushMsg.
 */
package com.landavan.android.simple.app;

import android.os.Handler;
import android.os.Message;

import com.landavan.android.simple.tool.Logger;

class ActivityMsgHandler extends Handler {

	@Override
	public void handleMessage(Message msg) {
		Logger.info("", "handleMessage()");
		this.activity.dealPushMsg();
	}

	final tztActivityMsg activity;

	ActivityMsgHandler(tztActivityMsg msg) {
        this.activity = msg;
    }

}
