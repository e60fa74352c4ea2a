/*
 * Click listener that sends message 8 to the adapter's handler when the item's sort order is "0".
 * The message carries the reply at position - 1 in adapter.replies, the same message
 * CommentSendClick and ReplyClickListener3 send.
 */
package com.landavan.android.simple.layout.teleconference.adapter;

import android.os.Message;
import android.view.View;

import com.landavan.android.simple.layout.teleconference.data.MeetingDetail;

class RecordClickListener implements View.OnClickListener {
	final PointContentAdapter2 adapter;

	private final int position;

	private final MeetingDetail item;

	RecordClickListener(PointContentAdapter2 recode, MeetingDetail item,
			int position) {
		this.adapter = recode;
		this.item = item;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (item.getSortOrder().equals("0")) {
			// The row position is one ahead of the replies index, so row 1 sends replies.get(0).
			adapter.handler.sendMessage(Message.obtain(adapter.handler, 8, adapter.replies
					.get(position - 1)));
		}
	}

}
