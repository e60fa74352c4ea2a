/*
 * Ends review playback in VedioRecordActivity. When the player finishes, it is released and
 * cleared, the replay controls come back, any timer is cancelled, and a tick message refreshes the
 * screen.
 */
package com.landavan.android.simple.config.tabs;

import android.media.MediaPlayer;
import android.os.Message;
import android.view.View;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

	final VedioRecordActivity activity;
	
	PlaybackCompletionListener(VedioRecordActivity videorecordactivity) {
		super();
		activity = videorecordactivity;
	}

	 public void onCompletion(MediaPlayer mediaPlayer) {
		
		activity.mediaPlayer.release();
		activity.mediaPlayer = null;
		activity.playVideoView.setVisibility(View.VISIBLE);
		activity.afterContentLayout.setVisibility(View.VISIBLE);
		activity.releasePlayer();
		if (activity.timer != null) {
			activity.timer.cancel();
			activity.timer = null;
		}
		// With countdownSeconds at 0, the handler's tick branch shows 00:00:00 and switches to the
		// finished-recording layout.
		activity.countdownSeconds = 0;
		Message message = new Message();
		message.what = 1;
		activity.uiHandler.sendMessage(message);
	 }
}
