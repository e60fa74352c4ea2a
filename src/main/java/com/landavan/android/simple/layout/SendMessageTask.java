/*
 * A timer task that, on each run, sends a new message with what 561 to the view's handler, or does
 * nothing while the handler is null.
 */
package com.landavan.android.simple.layout;

import android.os.Message;

import java.util.TimerTask;

/*  package */class SendMessageTask extends TimerTask {
	final TradeOrderView view;

	SendMessageTask(final TradeOrderView view) {
		super();
		this.view = view;
	}

	@Override
	public void run() {
		Message message = new Message();
		message.what = 561;
		if (view.handler != null) {
			view.handler.sendMessage(message);
		}
	}
}
