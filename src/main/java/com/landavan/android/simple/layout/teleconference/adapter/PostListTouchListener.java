/*
 * Tracks vertical finger movement on the post list and turns drags into refresh or load-more
 * requests on the supplied callback. The press and move positions are stored in the owning
 * PostListView's touchDownY and touchMoveY, and a release resets both to zero. An upward drag of
 * at least 20 pixels asks for more. A downward drag of at least 20 pixels asks for a refresh, but
 * only while the first row is visible.
 */
package com.landavan.android.simple.layout.teleconference.adapter;

import android.view.MotionEvent;
import android.view.View;

class PostListTouchListener implements View.OnTouchListener {

	final PostListView postListView;
	private final ListCallback callback;

	PostListTouchListener(PostListView postListView, ListCallback callback) {
		this.postListView = postListView;
		this.callback = callback;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Raw screen coordinates are used, so the offset is measured against the screen and
			// not against the scrolling list.
			postListView.touchDownY = (int) event.getRawY();
			break;
		case MotionEvent.ACTION_UP:
			postListView.touchDownY = postListView.touchMoveY = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			postListView.touchMoveY = (int) event.getRawY();
			// 上滑超过20像素
			if ((postListView.touchDownY - postListView.touchMoveY) >= 20) {
				// This fires on every move event past the threshold: with a press at 600 and moves
				// to 570 and then 550, onLoadMore is called twice.
				callback.onLoadMore();
			}
			// 在listview顶部下滑超过20像素
			if ((postListView.touchMoveY - postListView.touchDownY) >= 20
					&& postListView.listView.getFirstVisiblePosition() == 0) {
				callback.onRefresh();
			}
			break;
		default:
			break;
		}
		// Returning false leaves the event unconsumed, so the list keeps its own scrolling and
		// pull handling.
		return false;
	}
}
