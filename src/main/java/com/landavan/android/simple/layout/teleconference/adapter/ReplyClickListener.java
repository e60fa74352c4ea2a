/*
 * Opens the publish screen titled "回复" (reply) from the reply button, passing the detail view's
 * pageSize as the first argument, then true and 0.
 */
package com.landavan.android.simple.layout.teleconference.adapter;

import android.view.View;

class ReplyClickListener implements View.OnClickListener {
	ReplyClickListener(PostDetailView detailView) {
		this.detailView = detailView;
	}

	final PostDetailView detailView;

	@Override
	public void onClick(View v) {
		detailView.openPublish(detailView.pageSize, "回复", true, 0);
	}
}
