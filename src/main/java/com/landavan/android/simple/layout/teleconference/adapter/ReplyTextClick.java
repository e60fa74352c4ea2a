/*
 * Outside-tap callback bound to one CommentAdapter row. When that MeetingExtra's isDelete value is
 * "0", it sends the entry to the adapter's handler as message 24, the same message
 * ReplyItemClickListener2 uses. Here position indexes items directly, with no offset.
 */
package com.landavan.android.simple.layout.teleconference.adapter;

import android.os.Message;

import com.landavan.android.simple.layout.teleconference.data.MeetingExtra;
import com.landavan.android.simple.layout.teleconference.util.OnTapOutsideListener;

class ReplyTextClick implements OnTapOutsideListener {
	final CommentAdapter adapter;

	private final int position;

	ReplyTextClick(CommentAdapter text,int i) {
		adapter=text;
		position=i;
	}

	@Override
	public void onTapOutside() {
		if(((MeetingExtra) adapter.items.get(position)).getIsDelete().equals("0"))
			adapter.handler.sendMessage(Message.obtain(adapter.handler,
					24, adapter.items.get(position)));
	}

}
