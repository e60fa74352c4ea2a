/*
 * UI-thread handler that shows the view's elapsed seconds as a zero-padded HH:MM:SS string for
 * each message whose what is 1.
 */
package com.landavan.android.simple.config.tabs;

import android.os.Handler;
import android.os.Message;

/**
 * 计时器使用的Handler
 *
 */
class TimerHandler extends Handler {

	final TimerTextView	view;

	TimerHandler(TimerTextView view) {
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			String hour = "";
			String min = "";
			String second = "";
			// Split of elapsed seconds: 3725 gives 1 hour, 2 minutes and 5 seconds, shown as
			// 01:02:05; hours are not wrapped, so 100 hours shows as 100.
			int sec = (int) (view.elapsed % 60);
			int minu = (int) ((view.elapsed / 60) % 60);
			int hh = (int) (view.elapsed / 3600);
			if (hh < 10) {
				hour = "0" + String.valueOf(hh);
			} else {
				hour = String.valueOf(hh);
			}
			if (minu < 10) {
				min = "0" + String.valueOf(minu);
			} else {
				min = String.valueOf(minu);
			}
			if (sec < 10) {
				second = "0" + String.valueOf(sec);
			} else {
				second = String.valueOf(sec);
			}
			view.setText(hour + ":" + min + ":" + second);
		}
	}
}
