/*
 * Handles a tap on a row of a reply's nested list. It finds the MeetingExtra at the tapped
 * location inside the reply at position - 1. When that entry's isDelete value is "0", it sends the
 * entry to the adapter's handler as message 24.
 */
package com.landavan.android.simple.layout.teleconference.adapter;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.landavan.android.simple.layout.teleconference.data.MeetingDetail;
import com.landavan.android.simple.layout.teleconference.data.MeetingExtra;

class ReplyItemClickListener2 implements AdapterView.OnItemClickListener {
	final PointContentAdapter2 adapter;

	private final int position;

	ReplyItemClickListener2(PointContentAdapter2 reply, int position) {
		this.adapter = reply;
		this.position = position;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int location,
			long id) {
		// location indexes the nested items of one reply, while position is the outer row, one
		// ahead of replies indices. For example, outer row 2 with location 0 reads
		// replies.get(1).getItems().get(0).
		if (((MeetingExtra) ((MeetingDetail) adapter.replies.get(position - 1)).getItems()
				.get(location)).getIsDelete().equals("0")) {
			adapter.handler.sendMessage(Message.obtain(adapter.handler, 24, ((MeetingDetail) adapter.replies
					.get(position - 1)).getItems().get(location)));
		}
	}
}
