/*
 * Reacts to the end of an animation by switching the owning playback view's like control into its
 * done state and increasing the like count it shows.
 */
package com.landavan.android.simple.layout.teleconference.fmradio;

import android.view.animation.Animation;

import com.landavan.R;

class FmAnimationEndListener implements Animation.AnimationListener {
    final FmPlaybackView owner;

    FmAnimationEndListener(FmPlaybackView playbackView) {
        owner = playbackView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.likeImage.setBackgroundResource(R.drawable.zhc_dianzan_ok);
        // Turning off both clickable and enabled stops a second tap from adding another like.
        owner.likeLayout.setClickable(false);
        owner.likeLayout.setEnabled(false);
        owner.likeCount++;
        owner.likeCountText.setText(new StringBuilder(String.valueOf(owner.likeCount)).toString());
    }
}
