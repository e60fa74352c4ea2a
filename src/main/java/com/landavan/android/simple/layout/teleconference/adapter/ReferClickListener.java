/*
 * On click, posts a message with what 3 and the id of the item at the stored position to the owner
 * view's message handler. The position is read from items at click time, so it must still be a
 * valid index then.
 */
package com.landavan.android.simple.layout.teleconference.adapter;

import android.os.Message;
import android.view.View;

class ReferClickListener implements android.view.View.OnClickListener {
	final DiscussListAdapter owner;
	private final int position;

	ReferClickListener(DiscussListAdapter discusslistadapter, int i) {
		owner = discusslistadapter;
		position = i;
	}

	public void onClick(View v) {
                owner.owner.messageHandler.sendMessage(Message.obtain(owner.owner.messageHandler, 3, owner.items.get(position).id));
	}
}
