/*
 * Bridges connection events to QueueApi. A successful connect sets its isConn flag, and a close on
 * error is reported as state 1018 to the registered message listener. The other events are
 * ignored.
 */
package com.evvirio.vchat.api;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.XMPPConnection;

public class ConnectionLis implements ConnectionListener {

	private QueueApi axIMAndroidAPI;

	public ConnectionLis(QueueApi queueApi) {
		axIMAndroidAPI = queueApi;
	}

	@Override
	public void connected(XMPPConnection connection) {
		// The login thread in RequestAgentAudioServerList reads this flag after connect returns.
		axIMAndroidAPI.isConn = true;
	}

	@Override
	public void connectionClosedOnError(Exception e) {
		// This requires RegisterMessageListener to have been called, or listener is null.
		axIMAndroidAPI.listener.HandleMessage(
				new JsonMessage(1018, "连接异常关闭，请重新起视频", null).toJson(), 1018, 0);
	}

	@Override
	public void connectionClosed() {
	}

	@Override
	public void reconnectingIn(int seconds) {
	}

	@Override
	public void reconnectionFailed(Exception e) {
	}

	@Override
	public void reconnectionSuccessful() {
	}

	@Override
	public void authenticated(XMPPConnection connection, boolean resumed) {
	}
}
