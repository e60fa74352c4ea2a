package com.veldara.idcard.activity;

import android.media.MediaPlayer;

/**
 * When the beep has finished playing, rewind to queue up another one.
 */
class RewindCompletionListener implements MediaPlayer.OnCompletionListener {

    final BankCardCaptureActivity activity;

    RewindCompletionListener(BankCardCaptureActivity activity) {
        this.activity = activity;
    }

    public void onCompletion(MediaPlayer player) {
        // The bank card screen's single beep player is prepared once in initBeep and reused for
        // every scan.
        player.seekTo(0);
    }
}
