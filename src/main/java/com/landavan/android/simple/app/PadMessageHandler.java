/*
 * Reacts only to message code 1600, resetting the pad view's state to 0; every other code is
 * ignored.
 */
package com.landavan.android.simple.app;

import android.os.Handler;
import android.os.Message;

class PadMessageHandler extends Handler {
	final PadViewGroup padView;

	PadMessageHandler(PadViewGroup padView) {
		this.padView = padView;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1600:
			this.padView.resetState(0);
		}
	}
}
