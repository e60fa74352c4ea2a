/*
 * On click, hands the owner view's textB to its host view group's action handler, then reports the
 * ad click for the current topic.
 */
package com.landavan.android.simple.layout.teleconference.adapter;

import android.view.View;

class MoreClickListener implements android.view.View.OnClickListener {
	final DiscussListAdapter owner;

	MoreClickListener(DiscussListAdapter discusslistadapter) {
		owner = discusslistadapter;
	}

	public void onClick(View v) {
                owner.owner.globals.toViewGroup(owner.owner.hostView).handleAction(owner.owner, -1, owner.owner.textB);
                owner.owner.reportAdClick();
	}
}
