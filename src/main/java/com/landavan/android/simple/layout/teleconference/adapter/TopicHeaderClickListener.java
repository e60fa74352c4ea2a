/*
 * Posts message 6 with the current topic's subject id when the header row's commentary layout is
 * tapped; the topic is read at click time.
 */
package com.landavan.android.simple.layout.teleconference.adapter;

import android.os.Message;
import android.view.View;

class TopicHeaderClickListener implements View.OnClickListener {
	PointContentAdapter2 adapter;

	TopicHeaderClickListener(PointContentAdapter2 adapter) {
		this.adapter = adapter;
	}
	@Override
	public void onClick(View v) {
		adapter.handler.sendMessage(Message.obtain(adapter.handler,
				6,
				adapter.topic.getSubjectId()));
	}
}
