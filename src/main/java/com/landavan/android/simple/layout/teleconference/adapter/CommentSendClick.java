/*
 * An outside-tap callback. When the item's sort order is "0", it sends message 8 to the adapter's
 * handler, carrying the reply at position - 1 in adapter.replies.
 */
package com.landavan.android.simple.layout.teleconference.adapter;

import android.os.Message;

import com.landavan.android.simple.layout.teleconference.data.MeetingDetail;
import com.landavan.android.simple.layout.teleconference.util.OnTapOutsideListener;

class CommentSendClick implements OnTapOutsideListener
{
    final PointContentAdapter2 adapter;

    private final int position;

    private final MeetingDetail item;

    CommentSendClick(PointContentAdapter2 send, MeetingDetail item, int position)
    {
        this.adapter = send;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onTapOutside()
    {
        if (item.getSortOrder().equals("0"))
        {
            // Row positions are one ahead of replies indices; for example, row 1 reads
            // replies.get(0).
            adapter.handler.sendMessage(Message.obtain(adapter.handler, 8, adapter.replies.get(position - 1)));
        }
    }
}
