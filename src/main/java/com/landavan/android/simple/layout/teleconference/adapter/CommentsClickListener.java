/*
 * Click handler that sends the post detail view back through its onBack, bound to the title bar's
 * left image.
 */
package com.landavan.android.simple.layout.teleconference.adapter;

import android.view.View;

class CommentsClickListener implements View.OnClickListener {
	CommentsClickListener(PostDetailView detailView) {
		this.detailView = detailView;
	}

	final PostDetailView detailView;

	@Override
	public void onClick(View v) {
		detailView.onBack();
	}
}
