/*
 * Runnable that PlayerHandler starts on a worker thread in the denied state when the view's URL is
 * already playing.
 */
package com.landavan.android.simple.layout.teleconference.fmradio;

class PlayResumeTask implements Runnable {

	final PlayerHandler owner;
	PlayResumeTask(PlayerHandler owner) {
		this.owner = owner;
	}
	@Override
	public void run() {
		owner.owner.player.playWithTitle(owner.owner.videoUrl, owner.owner.infoId, owner.owner.infoType, owner.owner.pageName);
	}

}
