/*
 * Handles a tap outside any link in an expanded-mode row's content by posting a message to the
 * adapter's handler. The message object is the reply at the stored position, and the code differs
 * for the last row.
 */
package com.landavan.android.simple.layout.teleconference.commentary;

import android.os.Message;

import com.landavan.android.simple.layout.teleconference.util.OnTapOutsideListener;

/**
 * 功能描述：展开楼层时内容被点击后，按位置向handler发送消息
 * <p/>
 */
class SecondFloorCallback implements OnTapOutsideListener{
    final CommentAdapter adapter;

    SecondFloorCallback(CommentAdapter adapter, int Position){
        this.adapter = adapter;
        this.position = Position;
    }
     private final int position;
    @Override
    public void onTapOutside() {
            // getCount is read at tap time. Example: with 4 replies, position 3 sends 4373 and
            // positions 0 to 2 send 4370.
            if (position == (adapter.getCount() - 1)) {//最后一项
                adapter.handler.sendMessage(Message.obtain(
                        adapter.handler, 4373,adapter.getItem(position)));
            } else {
                adapter.handler.sendMessage(Message.obtain(
                        adapter.handler, 4370,adapter.getItem(position)));
            }
    }
}
