/*
 * Runs on the thread StartAgent launches. It sends the join-queue request, then blocks on the
 * shared runnable monitor until resultPresence notifies it on an available presence. After that it
 * looks up the room and the media-server entry matching audio_server_domain, and connects to it.
 */
package com.evvirio.vchat.api;

import com.evvirio.vchat.bean.AgentAudioServerBean;

import java.util.List;

class QueueJoinRunnable implements Runnable {

	final QueueApi api;

	QueueJoinRunnable(QueueApi queueApi) {
		api = queueApi;
	}

	@Override
	public void run() {
		api.sendPacketManager.joinQueue(api.question_ex, api.sendPacketManager
				.getConnection().getStreamId(), api.customer_info,
				api.username, api.work_group);
		
		synchronized (api.runnable) {
			try {
				api.runnable.wait();
			} catch (InterruptedException e) {
				// StopAgent interrupts the wait: the session is over, so nothing more is sent.
				e.printStackTrace();
				return;
			}
		}
		api.room_bean = api.sendPacketManager.serchServerRoom(api.ip,
				api.audio_server_domain);

		// bean stays null when there is no server list or no domain matches. If several entries
		// match, the last one wins.
		AgentAudioServerBean bean = null;
		if (api.serverBeans != null) {
			for (AgentAudioServerBean be : (List<AgentAudioServerBean>) api.serverBeans) {
				// audio_server_domain must be non-null here whenever serverBeans is set.
				if (api.audio_server_domain.equals(be.getDomain())) {
					bean = be;
				}
			}
		}

		api.sendPacketManager.connectMediaServer(api.sendPacketManager
				.serchServerRoom(api.ip, api.audio_server_domain), bean);
	}
}
