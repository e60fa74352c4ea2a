/*
 * Turns player events into changes on the playback view. Progress updates refresh the controls and
 * times, and completion moves on to the next queued item. Preparation is forwarded to the player
 * handler as message 19, and errors and interruptions as message 20.
 */
package com.landavan.android.simple.layout.teleconference.fmradio;

import android.view.View;

import com.landavan.R;
import com.landavan.android.simple.util.PlayerListener;
import com.landavan.android.simple.tool.Logger;

class FmPlayerCallback implements PlayerListener {
    final FmPlaybackView owner;

    FmPlayerCallback(FmPlaybackView playbackView) {
        owner = playbackView;
    }

    @Override
    public void onProgress(double rate, int bufferPos) {

        // Any rate of 1 or more skips the whole update; because the test is negated, a NaN rate
        // still runs it.
        if (!(rate >= 1)) {
            owner.progressBar.setEnabled(true);
            owner.playButton.setEnabled(true);
            owner.playLockedButton.setEnabled(true);
            owner.isPlayNetError = false;
            if (owner.loadingTopImage.isShown()) {
                owner.loadingTopImage.setVisibility(View.GONE);
            }
            // The pause images are set only when the animation is not already running, so this
            // switch happens once after each stop instead of on every tick.
            if ((owner.animationDrawable != null) && (!owner.animationDrawable.isRunning())) {
                owner.animationDrawable.start();
                owner.playButton.setBackgroundResource(R.drawable.hd_fm_pause_show);
                owner.playLockedButton.setBackgroundResource(R.drawable.hd_fm_pause_hide);
            }
            // Skipped while the user is pressing the bar, so the thumb does not jump under the
            // finger; a rate of 0.25 gives 250 on the 0 to 1000 scale that FmSeekBarListener also
            // uses.
            if (!owner.progressBar.isPressed()) {
                int seekPos = (int) (rate * 1000);
                owner.progressBar.setProgress(seekPos);
            }
            // The duration is read again on every tick and kept on the view, where
            // FmSeekBarListener uses it to turn a bar position into a preview time.
            owner.currentTimeText.setText(owner.formatTime(bufferPos));
            owner.duration = owner.player.getDuration();
            owner.totalTimeText.setText(owner.formatTime(owner.duration));
        }
    }

    @Override
    public void onPlaybackCompleted() {

        Logger.debug("zhc", "playComplete");
        owner.playButton.setBackgroundResource(R.drawable.hd_fm_play_show);
        owner.playLockedButton.setBackgroundResource(R.drawable.hd_fm_play_hide);
        // Selecting frame 0 after stop resets the animation to its first image.
        owner.animationDrawable.stop();
        owner.animationDrawable.selectDrawable(0);

        // An empty nextInfoId marks the last item. Otherwise the next id and type become current,
        // the bar is reset to 0 and that item's info is loaded.
        if ("".equals(owner.nextInfoId)) {
            Logger.debug("zhc", "最后一首播放结束");
        } else {
            //开始播放下一首
            owner.infoId = owner.nextInfoId;
            owner.infoType = owner.nextInfoType;
            owner.progressBar.setProgress(0);
            owner.loadPlayingInfo(owner.nextInfoType, owner.nextInfoId);
        }
    }

    @Override
    public void onError(int what) {
        Logger.info("zhc", "录播加载出错");
        if (owner.player.isPlaying()) {
            owner.player.pause();
        }
        // Both failure paths pause and post message 20; they differ only in isPlayNetError, which
        // is false here and true for an interruption.
        owner.isPlayNetError = false;
        owner.playerHandler.sendEmptyMessage(20);
    }

    @Override
    public void onPrepared() {
        owner.playerHandler.sendEmptyMessage(19);
    }

    @Override
    public void onInterrupted(int what) {
        owner.isPlayNetError = true;
        if (owner.player.isPlaying()) {
            owner.player.pause();
        }
        owner.playerHandler.sendEmptyMessage(20);
    }
}
