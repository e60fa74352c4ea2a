/*
 * Sends a share request for the row's post through AppController.requestShareInfo with the topic
 * type, reply topic id and post id. No Handler message is posted, and unlike the reply and support
 * listeners the reply topic id is passed as is, with no fallback to the topic id.
 */
package com.landavan.android.simple.layout.teleconference.commentary;

import android.view.View;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.layout.teleconference.data.MeetingSummary;

class ShareClickListener implements View.OnClickListener {

    final CommentaryAdapter adapter;
    private final MeetingSummary item;
    ShareClickListener(CommentaryAdapter adapter, MeetingSummary item){
        this.adapter = adapter;
        this.item = item;
    }
    @Override
    public void onClick(View view) {
        AppController.getInstance().requestShareInfo(item.getTopicType(), item.getReplyTopicId(), item.getId());
    }
}
