/*
 * Forwards a click on a row's fourth-level layout to the adapter's shared Handler as a message
 * with what 4369 and the row's MeetingSummary as obj.
 */
package com.landavan.android.simple.layout.teleconference.commentary;

import android.os.Message;
import android.view.View;

import com.landavan.android.simple.layout.teleconference.data.MeetingSummary;

class CommentClickListener implements View.OnClickListener {

    final CommentaryAdapter adapter;
    private final MeetingSummary item;

    CommentClickListener(CommentaryAdapter adapter, MeetingSummary item){
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        // Message.obtain takes a pooled message already bound to the handler as its target.
        adapter.handler.sendMessage(Message.obtain(adapter.handler, 4369, item));
    }
}
