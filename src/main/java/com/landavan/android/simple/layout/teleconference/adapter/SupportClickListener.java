/*
 * Handles taps on the support icon only while the item is not pinned: it marks the item pinned,
 * raises the count kept in coverUrl by one, plays the heart animation on the icon, then calls
 * AppController.likePost with the topic, date and "1". Because pinned stays set, later taps do
 * nothing.
 */
package com.landavan.android.simple.layout.teleconference.adapter;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.landavan.R;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.tool.Logger;

/** The Class SupportClickListener. */
class SupportClickListener implements View.OnClickListener {

    /** Instantiates a new support click listener.
     * @param pointContentAdapter
     *            the point content adapter
     * @param pointcontentviewholder
     *            the pointcontentviewholder */
    SupportClickListener(PointContentAdapter pointContentAdapter, PointContentViewHolder pointcontentviewholder) {
        this.adapter = pointContentAdapter;
        holder = pointcontentviewholder;
    }

    /** (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View) */
    @Override
    public void onClick(View view) {
        if (!adapter.pointItem.isPinned()) {
            adapter.pointItem.setPinned(true);
            // The count is parsed as a decimal int, so "12" becomes "13"; a non-numeric value
            // throws NumberFormatException here, outside the try block.
            adapter.pointItem.setCoverUrl((new StringBuilder())
                    .append((Integer.valueOf(adapter.pointItem.getCoverUrl()).intValue() + 1)).toString());
            Animation animation = AnimationUtils.loadAnimation(adapter.context, R.anim.zhc_zan_heart);
            animation.setAnimationListener(new HeartAnimationListener(this, holder));
            holder.replyImageView.startAnimation(animation);
            // A failing likePost is only logged, so the pinned flag and raised count stay set
            // locally.
            try {
                AppController.getInstance()
                        .likePost(adapter.pointItem.getTopic(), adapter.pointItem.getDate(), "1");
            } catch (Exception e) {
                Logger.log("wn", "点赞err");
            }
        }
    }

    /** The adapter. */
    final PointContentAdapter adapter;

    /** The holder. */
    private final PointContentViewHolder holder;
}
