/*
 * Changes the holder's support image to the clicked like drawable when the animation ends; start
 * and repeat events are ignored.
 */
package com.landavan.android.simple.layout.teleconference.commentary;

import android.view.animation.Animation;

import com.landavan.R;

/**
 * 点赞动画结束后把点赞图标换成已点赞
 */
class SupportAnimationListener implements Animation.AnimationListener {
    final SupportClickListener listener;
    private final ViewHolder holder;

    SupportAnimationListener(SupportClickListener listener, ViewHolder holder) {
        this.listener = listener;
        this.holder = holder;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The icon switches only after the animation has finished, not when it starts.
        holder.supportImage.setImageResource(R.drawable.wn_dianzan_clicked);
    }
}
