/*
 * Runnable that PlayerHandler starts on a worker thread in the always-allowed state while the
 * player is already playing.
 */
package com.landavan.android.simple.layout.teleconference.fmradio;

class PlayWhenReadyTask implements Runnable {

	final PlayerHandler owner;
	PlayWhenReadyTask(PlayerHandler owner) {
		this.owner = owner;
	}
	@Override
	public void run() {
		owner.owner.player.playWithTitle(owner.owner.videoUrl, owner.owner.infoId, owner.owner.infoType, owner.owner.pageName);
	}

}
