/*
 * Called by the LinkMovementMethod that getView attaches to the last-reply text, and applies the
 * same rules as RevertLayoutClickListener: it posts 4371 when the collect area is visible, then
 * 4372 when the item is commentable and isDelete is "0".
 */
package com.landavan.android.simple.layout.teleconference.commentary;

import android.os.Message;

import com.landavan.android.simple.layout.teleconference.data.MeetingSummary;
import com.landavan.android.simple.layout.teleconference.util.OnTapOutsideListener;

class TextExpandListener implements OnTapOutsideListener {
    final CommentaryAdapter adapter;
    private final MeetingSummary item;
    TextExpandListener(CommentaryAdapter adapter, MeetingSummary item){
        this.adapter = adapter;
        this.item = item;
    }
    @Override
    public void onTapOutside() {
        // Both checks run independently, so one tap can queue two messages.
        if(item.isCollectVisible()){
            adapter.handler.sendMessage(Message.obtain(adapter.handler, 4371, item));
        }
        if(item.isCommentable() && item.getIsDelete().equals("0")){
            adapter.handler.sendMessage(Message.obtain(adapter.handler, 4372, item));
        }
    }
}
