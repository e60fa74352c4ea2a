/*
 * Runnable that plays the FmPlaybackView's current URL with its info id, info type and page name.
 */
package com.landavan.android.simple.layout.teleconference.fmradio;

class PlayMusicTask implements Runnable {

	final FmPlaybackView owner;
	PlayMusicTask(FmPlaybackView owner) {
		this.owner = owner;
	}
	@Override
	public void run() {
		owner.player.playWithTitle(owner.videoUrl, owner.infoId, owner.infoType, owner.pageName);
	}

}
