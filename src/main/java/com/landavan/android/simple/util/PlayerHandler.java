/*
 * Drives AudioPlayer's progress ticks: each message reads the position, publishes it, and posts
 * the next tick.
 */
package com.landavan.android.simple.util;

import android.os.Handler;
import android.os.Message;

class PlayerHandler extends Handler {
    final AudioPlayer player;

    PlayerHandler(AudioPlayer player) {
        this.player = player;
    }

    public void handleMessage(Message message) {
        // A missing listener, a cleared started flag, or a stopped player ends the chain.
        if (player.listener == null || !player.started || !player.player.isPlaying()) {
            return;
        }

        AudioPlayer.currentPosition = player.player.getCurrentPosition();
        player.duration = player.player.getDuration();

        if (player.duration > 0) {
            // For example, position 30000 of duration 120000 gives 0.25.
            AudioPlayer.currentProgress = (AudioPlayer.currentPosition * 1.0) / player.duration;
            player.listener.onProgress(AudioPlayer.currentProgress, AudioPlayer.currentPosition);

            // The tick is re-posted only while the duration is positive.
            player.progressHandler.sendEmptyMessageDelayed(0, player.progressIntervalMs);
        }
    }
}
