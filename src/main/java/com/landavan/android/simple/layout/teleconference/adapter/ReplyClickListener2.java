/*
 * Opens the publish screen for a reply to the shown refer, using the owner's replyRequestCode (2
 * unless changed) and the 回复 title.
 */
package com.landavan.android.simple.layout.teleconference.adapter;

import android.view.View;

class ReplyClickListener2 implements View.OnClickListener {
	final PointContentView owner;

	/**
	 * @param pointContentView
	 *            the owning view
	 */
	ReplyClickListener2(PointContentView pointContentView) {
		owner = pointContentView;
	}

	@Override
	public void onClick(View v) {
		owner.openPublish(owner.replyRequestCode, "回复", true, 0);
	}
}
