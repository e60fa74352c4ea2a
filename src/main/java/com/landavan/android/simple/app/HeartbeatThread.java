/*
 * One-shot thread: after a one-second wait it sends a heartbeat if the connection is open, or
 * connects otherwise; any exception ends it silently.
 */
package com.landavan.android.simple.app;

import com.landavan.android.simple.base.ConnectState;

class HeartbeatThread extends Thread {

	public void run() {
		try {
			sleep(1000L);
			if (service.connState == ConnectState.TConnectOpen)
				service.sendHeartAction("FirstSendHeart");
			else
				service.connect("FirstSendHeart");
		} catch (Exception exception) {
		}
	}

	final tztMsgService service;

	HeartbeatThread(tztMsgService msgService) {
		super();
		this.service = msgService;
	}
}
