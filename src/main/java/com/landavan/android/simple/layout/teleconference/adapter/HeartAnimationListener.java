/*
 * Acts only when the like animation ends: it swaps the holder's reply image to the clicked
 * drawable and sets the support count text, reaching the adapter through the stored click
 * listener.
 */
package com.landavan.android.simple.layout.teleconference.adapter;

import android.view.animation.Animation;

import com.landavan.R;

/**
 * 楼层点赞动画结束后显示已点赞图标和新的点赞数
 */
class HeartAnimationListener implements Animation.AnimationListener {
    final SupportClickListener listener;
    private final PointContentViewHolder holder;

    HeartAnimationListener(SupportClickListener listener, PointContentViewHolder holder) {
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
        holder.replyImageView.setImageResource(R.drawable.wn_dianzan_clicked);
        // The count text is read from the adapter's pointItem through getCoverUrl.
        holder.supportCountView.setText(listener.adapter.pointItem.getCoverUrl());
    }
}
