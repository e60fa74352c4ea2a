/*
 * On click, asks AppController for share info for one note, passing "1", the code of the topic on
 * the adapter's owner view, and that note's id.
 */
package com.landavan.android.simple.layout.teleconference.adapter;

import android.view.View;

import com.landavan.android.simple.app.AppController;

class FollowClickListener implements android.view.View.OnClickListener {
	final DiscussListAdapter owner;
	private final NoteItem noteItem;

	FollowClickListener(DiscussListAdapter discusslistadapter, NoteItem noteitem) {
		owner = discusslistadapter;
		noteItem = noteitem;
	}

	public void onClick(View v) {
                AppController.getInstance().requestShareInfo("1", owner.owner.topic.getCode(), noteItem.id);
	}
}
