/*
 * Handles a like on a row. It plays the heart animation on the row's support image, sends the like
 * through AppController.likePost, then updates the item and the visible count at once, without
 * waiting for a result. The supported flag it sets is what getView reads to choose the thumb image
 * on later binds.
 */
package com.landavan.android.simple.layout.teleconference.commentary;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.landavan.R;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.layout.teleconference.data.MeetingSummary;

class SupportClickListener implements View.OnClickListener {

    final CommentaryAdapter adapter;
    private final ViewHolder holder;
    private final MeetingSummary item;

    SupportClickListener(CommentaryAdapter adapter, ViewHolder holder, MeetingSummary item){
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
    }
    @Override
    public void onClick(View view) {
        // SupportAnimationListener gets this listener and the holder, so it reaches the same row
        // views the animation runs on.
        Animation animSet = AnimationUtils.loadAnimation(adapter.context, R.anim.zhc_zan_heart);
        animSet.setAnimationListener(new SupportAnimationListener(this, holder));
        holder.supportImage.startAnimation(animSet);
        // The reply topic id wins when non-empty, else the topic id, matching ReplyClickListener.
        String topicid = "";
        if(!item.getReplyTopicId().equals("")){
            topicid = item.getReplyTopicId();
        }else{
            topicid = item.getTopicId();
        }
        AppController.getInstance().likePost(item.getId(), topicid, item.getTopicType());
        item.supported=true;
        // The count is a string: "12" becomes "13". A value that is not an integer makes
        // Integer.valueOf throw NumberFormatException.
        item.setSupport(String.valueOf(Integer.valueOf(item.getSupport()) + 1));
        // Written straight to the holder so the new count shows without a full redraw.
        holder.supportCount.setText(item.getSupport());
    }
}
