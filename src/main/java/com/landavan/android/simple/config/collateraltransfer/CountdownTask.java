/*
 * Runs on the Timer's thread and only posts message 1 to PhoneVerifyView's countdownHandler, so
 * all button changes happen on the handler's thread.
 */
package com.landavan.android.simple.config.collateraltransfer;

import android.os.Message;

import java.util.TimerTask;

class CountdownTask extends TimerTask {
	final SendCodeListener listener;

	CountdownTask(SendCodeListener l) {
		listener = l;
	}

	@Override
	public void run() {
		Message message = new Message();
		message.what = 1;
		listener.owner.countdownHandler.sendMessage(message);
	}
}
