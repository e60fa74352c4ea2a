/*
 * Listener for the header row's content-text LinkMovementMethod; onTapOutside posts message 4370
 * with the current topic id, but only while that topic's isDelete is "0".
 */
package com.landavan.android.simple.layout.teleconference.adapter;

import android.os.Message;

import com.landavan.android.simple.layout.teleconference.util.OnTapOutsideListener;

class TopicLinkClickListener implements OnTapOutsideListener {
	PointContentAdapter2 adapter;

	TopicLinkClickListener(PointContentAdapter2 adapter) {
		this.adapter = adapter;
	}
	@Override
	public void onTapOutside() {
		if (adapter.topic.getIsDelete().equals("0"))
			adapter.handler.sendMessage(Message.obtain(adapter.handler,
					4370,
					adapter.topic.getId()));
	}
}
