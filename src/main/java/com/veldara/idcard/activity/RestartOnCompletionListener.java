/*
 * Rewinds the media player to the start when playback finishes, so the same clip plays again from
 * the beginning the next time it is started.
 */
package com.veldara.idcard.activity;

import android.media.MediaPlayer;

class RestartOnCompletionListener implements MediaPlayer.OnCompletionListener {

    final IdCardCaptureActivity activity;

    RestartOnCompletionListener(IdCardCaptureActivity idCardCaptureActivity) {
        this.activity = idCardCaptureActivity;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        mediaPlayer.seekTo(0);
    }
}
