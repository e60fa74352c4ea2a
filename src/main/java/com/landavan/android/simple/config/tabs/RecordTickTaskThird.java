/*
 * Each run on the Timer thread takes one second off the activity's countdownSeconds, then posts
 * message 1 so VideoRecordHandler refreshes the remaining time.
 */
package com.landavan.android.simple.config.tabs;

import android.os.Message;

import java.util.TimerTask;

/**
 * 刷新录制视频剩余时间
 *
 */
class RecordTickTaskThird extends TimerTask {

	final VedioRecordActivity activity;
	
	RecordTickTaskThird( VedioRecordActivity videorecordactivity) {
		super();
		activity = videorecordactivity;
	}

	public void run() {
		activity.countdownSeconds -= 1;
		Message message = new Message();
		message.what = 1;
		activity.uiHandler.sendMessage(message);
	}

}
