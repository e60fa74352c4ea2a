/*
 * Reacts to play and stop choices. Play starts DelayedPlayTask on a new thread when a player
 * exists and clears isSwitching; stop sets isSwitching. Both then dismiss the view's dialog.
 */
package com.landavan.android.simple.layout.teleconference.fmradio;

class PlayerControlImpl implements PlayerControlListener {

    final FmPlaybackView owner;
    PlayerControlImpl(FmPlaybackView owner) {
        this.owner = owner;
    }

	@Override
	public void onPlay() {
        if (owner.player != null) {
            DelayedPlayTask task = new DelayedPlayTask(this);
            new Thread(task).start();
        }
        owner.isSwitching = false;
        owner.dialog.dismiss();
	}

	@Override
	public void onStop() {
		owner.isSwitching = true;
		owner.dialog.dismiss();
	}

}
