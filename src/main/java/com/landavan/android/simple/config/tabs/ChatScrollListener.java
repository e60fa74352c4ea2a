package com.landavan.android.simple.config.tabs;

import android.widget.AbsListView;

/**
 * Records whether the chat list is scrolled to its top row, so that ChatTouchListener can pull in
 * earlier messages.
 */
class ChatScrollListener implements AbsListView.OnScrollListener {

	final TztHtTmpChatWindowActivity	activity;

	ChatScrollListener(TztHtTmpChatWindowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		activity.isLoading = firstVisibleItem == 0;
	}
}
