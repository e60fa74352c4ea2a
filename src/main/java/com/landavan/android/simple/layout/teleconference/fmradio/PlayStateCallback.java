/*
 * Answers the auto-play dialog. Each choice stores fmAllowState (1 allowed, 2 once, 3 denied),
 * sets popupFmDialog so PlayerHandler skips the dialog next time, and dismisses it. The two
 * allowing choices also post message 22 after 100 ms to start playback.
 */
package com.landavan.android.simple.layout.teleconference.fmradio;

class PlayStateCallback implements PlayStateListener {

	final PlayerHandler owner;
	PlayStateCallback(PlayerHandler owner) {
		this.owner = owner;
	}
	@Override
	public void onPlayDenied() {
		owner.owner.sharedPrefs.putIntValue("fmAllowState", 3);
		owner.owner.sharedPrefs.addBooleanValues("popupFmDialog", true);
		owner.owner.fmdHelper.dismiss();
	}
	@Override
	public void onPlayAllowedOnce() {
		owner.owner.sharedPrefs.putIntValue("fmAllowState", 2);
		owner.owner.sharedPrefs.addBooleanValues("popupFmDialog", true);
		owner.owner.playerHandler.sendEmptyMessageDelayed(22, 100);
		owner.owner.fmdHelper.dismiss();
	}
	@Override
	public void onPlayAllowed() {
		owner.owner.sharedPrefs.putIntValue("fmAllowState", 1);
		owner.owner.sharedPrefs.addBooleanValues("popupFmDialog", true);
		owner.owner.playerHandler.sendEmptyMessageDelayed(22, 100);
		owner.owner.fmdHelper.dismiss();
	}

}
