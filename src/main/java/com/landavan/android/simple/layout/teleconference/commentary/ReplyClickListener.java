/*
 * Handles the reply button area by posting a what-3 Message whose Bundle carries topicId, postId
 * and topicType. The topic id prefers the reply topic id and falls back to the topic id.
 */
package com.landavan.android.simple.layout.teleconference.commentary;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.landavan.android.simple.layout.teleconference.data.MeetingSummary;

class ReplyClickListener implements View.OnClickListener {

    final CommentaryAdapter adapter;
    private final MeetingSummary item;
    ReplyClickListener(CommentaryAdapter adapter, MeetingSummary item){
        this.adapter = adapter;
        this.item = item;
    }
    @Override
    public void onClick(View view) {
        String topicId;
        // For example, reply topic id "" and topic id "t9" gives topicId "t9"; the getters must
        // not return null.
        if(!item.getReplyTopicId().equals("")){
            topicId = item.getReplyTopicId();
        }else{
            topicId = item.getTopicId();
        }
        // The message has no target yet; Handler.sendMessage sets this handler as its target.
        Message msg = Message.obtain();
        Bundle bundle = new Bundle();
        bundle.putString("topicId", topicId);
        bundle.putString("postId", item.getId());
        bundle.putString("topicType", item.getTopicType());
        msg.what = 3;
        msg.setData(bundle);
        adapter.handler.sendMessage(msg);
    }
}
