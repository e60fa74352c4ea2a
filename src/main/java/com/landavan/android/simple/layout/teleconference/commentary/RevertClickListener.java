/*
 * Forwards a click on a row's reply button to the adapter's shared Handler as a message with what
 * 4372 and the row's MeetingSummary as obj.
 */
package com.landavan.android.simple.layout.teleconference.commentary;

import android.os.Message;
import android.view.View;

import com.landavan.android.simple.layout.teleconference.data.MeetingSummary;

class RevertClickListener implements View.OnClickListener {
    final CommentaryAdapter adapter;
    private final MeetingSummary item;
    RevertClickListener(CommentaryAdapter adapter, MeetingSummary item){
        this.adapter = adapter;
        this.item = item;
    }
    @Override
    public void onClick(View view) {
        adapter.handler.sendMessage(Message.obtain(adapter.handler, 4372, item));
    }
}
