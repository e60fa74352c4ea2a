/*
 * Click listener that sends message 8 to the adapter's handler when the item's sort order is "0".
 * The message carries the reply at position - 1 in adapter.replies, matching RecordClickListener
 * and CommentSendClick.
 */
package com.landavan.android.simple.layout.teleconference.adapter;

import android.os.Message;
import android.view.View;

import com.landavan.android.simple.layout.teleconference.data.MeetingDetail;

class ReplyClickListener3 implements View.OnClickListener {
	final PointContentAdapter2 adapter;

	private final MeetingDetail item;

	private final int position;

	ReplyClickListener3(PointContentAdapter2 reply, MeetingDetail item,
			int position) {
		this.adapter = reply;
		this.item = item;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (item.getSortOrder().equals("0")) {
			// The sort-order check uses the item captured at bind time, while the message carries
			// whatever replies holds at position - 1 when the click happens.
			adapter.handler.sendMessage(Message.obtain(adapter.handler, 8, adapter.replies
					.get(position - 1)));
		}
	}

}
