/*
 * Handles a tap outside any link in the collapsed row's content by posting a message to the
 * adapter's handler. The message object is the reply at the stored position, and the message code
 * depends on whether that position is the adapter's last row.
 */
package com.landavan.android.simple.layout.teleconference.commentary;

import android.os.Message;

import com.landavan.android.simple.layout.teleconference.util.OnTapOutsideListener;

/**
 * 功能描述：未展开楼层时内容被点击后，按位置向handler发送消息
 * <p/>
 */
class FirstFloorCallback implements OnTapOutsideListener{
    final CommentAdapter adapter;

    FirstFloorCallback(CommentAdapter adapter, int Position){
        this.adapter = adapter;
        this.position = Position;
    }
    private final int position;
    @Override
    public void onTapOutside() {
        // getCount is read at tap time, so the check follows the adapter's current mode. Example:
        // collapsed, getCount is 1, so position 0 sends 4373.
        if (position == (adapter.getCount() - 1)) {//最后一项
            adapter.handler.sendMessage(Message.obtain(
                    adapter.handler, 4373, adapter.getItem(position)));
        } else {
            adapter.handler.sendMessage(Message.obtain(
                    adapter.handler, 4370, adapter.getItem(position)));
        }
    }
}
