/*
 * Handles a click on the last-reply area by posting up to two messages to the shared Handler, in
 * order: 4371 when the item's collect area is visible, then 4372 when the item is commentable and
 * isDelete is "0". Both, one or neither may be sent; TextExpandListener applies the same rules.
 */
package com.landavan.android.simple.layout.teleconference.commentary;

import android.os.Message;
import android.view.View;

import com.landavan.android.simple.layout.teleconference.data.MeetingSummary;

class RevertLayoutClickListener implements View.OnClickListener {

    final CommentaryAdapter adapter;
    private final MeetingSummary item;

    RevertLayoutClickListener(CommentaryAdapter adapter, MeetingSummary item){
        this.adapter = adapter;
        this.item = item;
    }
    @Override
    public void onClick(View view) {
        if (item.isCollectVisible()){
            adapter.handler.sendMessage(Message.obtain(adapter.handler, 4371, item));
        }
        // A deleted item (isDelete other than "0") never gets the 4372 message from this click.
        if(item.isCommentable() && item.getIsDelete().equals("0")){
            adapter.handler.sendMessage(Message.obtain(adapter.handler, 4372, item));
        }
    }
}
