/*
 * Handles taps on the no-data row's content layout by posting message 4370 with the topic id, but
 * only when the topic's isDelete is "0".
 */
package com.landavan.android.simple.layout.teleconference.adapter;

import android.os.Message;
import android.view.View;

class NoDataLayoutClickListener implements View.OnClickListener {
	PointContentAdapter2 adapter;
	NoDataLayoutClickListener(PointContentAdapter2 adapter){
		this.adapter = adapter;
	}
	@Override
	public void onClick(View v) {
		if (adapter.topic.getIsDelete().equals("0"))
			adapter.handler.sendMessage(Message.obtain(adapter.handler,
					4370,
					adapter.topic.getId()));
	}
}
