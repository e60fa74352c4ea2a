/*
 * Timer task that adds one to the view's elapsed counter on each run and posts a what-1 message to
 * the view's handler.
 */
package com.landavan.android.simple.config.tabs;

import android.os.Message;

import java.util.TimerTask;

class TimerTickTask extends TimerTask {

	final TimerTextView	view;

	TimerTickTask(TimerTextView view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.elapsed++;
		Message message = new Message();
		message.what = 1;
		view.handler.sendMessage(message);
	}
}
