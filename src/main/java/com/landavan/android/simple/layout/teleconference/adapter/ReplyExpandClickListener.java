/*
 * Expands a comment's sub-replies in two steps tracked by reply.getIndex(). The first tap (index
 * 0) marks the reply live, swaps in a nested CommentAdapter built with limit 10, and advances the
 * index to 1. The second tap (index 1) posts message 2049 carrying the reply. Any other index does
 * nothing.
 */
package com.landavan.android.simple.layout.teleconference.adapter;

import android.os.Message;
import android.view.View;

import com.landavan.android.simple.layout.teleconference.data.MeetingDetail;

import java.util.ArrayList;

class ReplyExpandClickListener implements View.OnClickListener {
	final PointContentAdapter2 adapter;
	private final MeetingDetail reply;
	private final ArrayList replyList;
	private final CommentViewHolder holder;

	ReplyExpandClickListener(PointContentAdapter2 adapter, final MeetingDetail reply, final ArrayList replyList, CommentViewHolder holder) {
		this.adapter = adapter;
		this.reply = reply;
		this.replyList = replyList;
		this.holder = holder;
	}
	@Override
	public void onClick(View v) {
		if (reply.getIndex()== 0) {
			reply.setLive(true);
			CommentAdapter adapter2 = new CommentAdapter(adapter.context, replyList, true, adapter.session, adapter.handler, 10);
			holder.replyListView.setAdapter(adapter2);
			// getTitle must parse as an integer, or Integer.valueOf throws NumberFormatException;
			// e.g. "7" shows 更多7条回复..., and "0" hides the link.
			if(Integer.valueOf(reply.getTitle()) > 0) {
				holder.moreRepliesText.setVisibility(View.VISIBLE);
				holder.moreRepliesText.setText("更多"+Integer.valueOf(reply.getTitle())+"条回复...");
			} else {
				holder.moreRepliesText.setVisibility(View.GONE);
			}

			// Because the index is now 1, the next tap takes the message branch, and getView's
			// rebind keeps the link visible (live but index below 2).
			reply.setIndex(reply.getIndex()+ 1);
		} else if (reply.getIndex() == 1) {
			adapter.handler.sendMessage(Message.obtain(adapter.handler, 2049, reply));
		} 
	}
}
