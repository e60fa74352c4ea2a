/*
 * Swaps the holder's support image to the clicked like drawable once the animation ends; start and
 * repeat events do nothing.
 */
package com.landavan.android.simple.layout.teleconference.adapter;

import android.view.animation.Animation;

import com.landavan.R;

/**
 * 讨论区帖子点赞动画结束后显示已点赞图标
 */
class UiHandler implements Animation.AnimationListener {
    final SupportClickListener2 listener;
    private final ViewHolder holder;

    UiHandler(SupportClickListener2 listener, ViewHolder holder) {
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
        // Only the image changes; no count text is touched.
        holder.supportImage.setImageResource(R.drawable.wn_dianzan_clicked);
    }
}
