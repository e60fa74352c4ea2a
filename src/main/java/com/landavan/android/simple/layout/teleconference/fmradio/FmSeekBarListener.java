/*
 * Links the playback progress bar to the player. Each progress change updates the time label and
 * remembers the position, and releasing the bar seeks to that position.
 */
package com.landavan.android.simple.layout.teleconference.fmradio;

import android.widget.SeekBar;

import com.landavan.android.simple.tool.Logger;

class FmSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final FmPlaybackView owner;

    FmSeekBarListener(FmPlaybackView playbackView) {
        owner = playbackView;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

        // playPosition holds the last progress on the 0 to 1000 scale; dividing by 1000 gives the
        // fraction passed to seekToProgress, so 500 becomes 0.5.
        double seekPos = owner.playPosition;
        Logger.warn("zhc", "onStopTrackingTouch" + (seekPos / 1000.0));
        owner.player.seekToProgress(seekPos / 1000.0);
    }

    @Override
    public void onStartTrackingTouch(SeekBar arg0) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Example: progress 250 with duration 200000 gives 0.25 × 200000 = 50000, which is
        // formatted for the label.
        double seekPos = progress / 1000.0 * owner.duration;
        owner.currentTimeText.setText(owner.formatTime((int) seekPos));
        owner.playPosition = progress;
    }
}
