package com.landavan.android.simple.layout.teleconference.adapter;

import android.os.Message;
import android.view.View;

import java.util.ArrayList;

/** The Class ReplyMoreClickListener. */
class ReplyMoreClickListener implements View.OnClickListener {

    /** Instantiates a new reply more click listener.
     * @param pointContentAdapter
     *            the point content adapter
     * @param arraylist
     *            the arraylist
     * @param pointcontentviewholder
     *            the pointcontentviewholder */
    ReplyMoreClickListener(PointContentAdapter pointContentAdapter, ArrayList arraylist,
            PointContentViewHolder pointcontentviewholder) {
        this.adapter = pointContentAdapter;
        replies = arraylist;
        holder = pointcontentviewholder;
    }

    /** (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View) */
    @Override
    public void onClick(View view) {
        // Category "1" items hand the whole item to the handler as message 2049 instead of
        // expanding in place.
        if (adapter.pointItem.getCategory().equals("1")) {
            adapter.handler.sendMessage(Message.obtain(adapter.handler, 2049, adapter.pointItem));
            return;
        }
        // Otherwise the item is marked live, the nested list is rebuilt from the reply list
        // captured at bind time, and the more text is hidden.
        adapter.pointItem.setLive(true);
        CommentAdapter adapter_tmp = new CommentAdapter(adapter.context, replies, true, adapter.listener,
                adapter.handler, 5);
        holder.replyListView.setAdapter(adapter_tmp);
        holder.replyTextView.setVisibility(View.GONE);
    }

    /** The adapter. */
    final PointContentAdapter adapter;

    /** The replies. */
    private final ArrayList replies;

    /** The holder. */
    private final PointContentViewHolder holder;
}
