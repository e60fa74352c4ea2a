/*
 * Tracks vertical finger movement on the comment list and turns drags into refresh or load-more
 * requests on the supplied callback. The press and move positions are stored in the owning
 * CommentListView's touchDownY and touchMoveY, and a release resets both to zero. An upward drag
 * of at least 20 pixels asks for more items. A downward drag of at least 20 pixels asks for a
 * refresh, but only while the first row is visible.
 */
package com.landavan.android.simple.layout.teleconference.adapter;

import android.view.MotionEvent;
import android.view.View;

class CommentListTouchListener implements View.OnTouchListener {

	final CommentListView commentListView;
	private final ListCallback callback;

	CommentListTouchListener(CommentListView commentListView, ListCallback callback) {
		this.commentListView = commentListView;
		this.callback = callback;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Raw screen coordinates are used, so the offset is measured against the screen and
			// not against the scrolling list.
			commentListView.touchDownY = (int) event.getRawY();
			break;
		case MotionEvent.ACTION_UP:
			commentListView.touchDownY = commentListView.touchMoveY = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			commentListView.touchMoveY = (int) event.getRawY();
			// 上滑超过20像素
			if ((commentListView.touchDownY - commentListView.touchMoveY) >= 20) {
				// This fires on every move event past the threshold: with a press at 500 and moves
				// to 470 and then 460, onLoadMore is called twice.
				callback.onLoadMore();
			}
			// 在listview顶部下滑超过20像素
			if ((commentListView.touchMoveY - commentListView.touchDownY) >= 20
					&& commentListView.listView.getFirstVisiblePosition() == 0) {
				callback.onRefresh();
			}
			break;
		default:
			break;
		}
		// Returning false leaves the event unconsumed, so the list still scrolls and handles its
		// own pull gestures.
		return false;
	}
}
