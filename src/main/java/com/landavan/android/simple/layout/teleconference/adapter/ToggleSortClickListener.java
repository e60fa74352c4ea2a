/*
 * Posts message 4376, then flips the adapter's sortOrder between 0 and 1; getView reads sortOrder
 * on the next bind to choose the sort button label.
 */
package com.landavan.android.simple.layout.teleconference.adapter;

import android.os.Message;
import android.view.View;

class ToggleSortClickListener implements View.OnClickListener {
	PointContentAdapter2 adapter;

	ToggleSortClickListener(PointContentAdapter2 adapter) {
		this.adapter = adapter;
	}
	@Override
	public void onClick(View v) {
		adapter.handler.sendMessage(Message.obtain(adapter.handler, 4376));
		adapter.sortOrder = (adapter.sortOrder+1)%2;
	}
}
