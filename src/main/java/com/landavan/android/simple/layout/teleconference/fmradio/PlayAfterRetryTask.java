/*
 * Runnable that PlayerHandler starts on a worker thread for the allow-once choice when Wi-Fi is
 * connected.
 */
package com.landavan.android.simple.layout.teleconference.fmradio;

class PlayAfterRetryTask implements Runnable {

	final PlayerHandler owner;
	PlayAfterRetryTask(PlayerHandler owner) {
		this.owner = owner;
	}
	@Override
	public void run() {
		owner.owner.player.playWithTitle(owner.owner.videoUrl, owner.owner.infoId, owner.owner.infoType, owner.owner.pageName);

	}

}
