/*
 * Each timer tick lowers the activity's countdownSeconds by one and posts message 1 so the handler
 * redraws the countdown.
 */
package com.landavan.android.simple.config.tabs;

import android.os.Message;

import java.util.TimerTask;

/**
 * 视频记录倒计时任务
 * 
 * 刷新视频记录剩余时间
 * 
 *
 */
class RecordTickTask extends TimerTask {

	final VedioRecordActivity activity;

	RecordTickTask(VedioRecordActivity videorecordactivity) {
		super();
		activity = videorecordactivity;
	}

	public void run() {
		
		// This runs on the Timer thread; views are updated later by uiHandler, not here.
		activity.countdownSeconds = activity.countdownSeconds - 1;
		Message message = new Message();
		message.what = 1;
		activity.uiHandler.sendMessage(message);
	}

}
