/*
 * Runnable that PlayerHandler starts on a worker thread in the always-allowed state, on Wi-Fi,
 * when nothing is playing.
 */
package com.landavan.android.simple.layout.teleconference.fmradio;

class PlayAfterPermissionTask implements Runnable {

	final PlayerHandler owner;
	PlayAfterPermissionTask(PlayerHandler owner) {
		this.owner = owner;
	}
	@Override
	public void run() {
		owner.owner.player.playWithTitle(owner.owner.videoUrl, owner.owner.infoId, owner.owner.infoType, owner.owner.pageName);

	}

}
