/*
 * Pull-down gesture on the chat list that reveals earlier history while isLoading is set: dragging
 * stretches the header and releasing moves historyOffset back by one page. It always returns
 * false, so the list still handles the touch itself.
 */
package com.landavan.android.simple.config.tabs;

import android.view.MotionEvent;
import android.view.View;

class ChatTouchListener implements View.OnTouchListener {

	final TztHtTmpChatWindowActivity	activity;

	ChatTouchListener(TztHtTmpChatWindowActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		if (activity.isLoading) {
			if (activity.historyOffset == 0) {
				return false;
			}
			switch (arg1.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// unreadCount is used here to hold the Y of the touch-down point.
				activity.unreadCount = (int) arg1.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				int currentY = (int) arg1.getY();
				if (currentY - activity.unreadCount > 0) {
					// Half the drag distance minus headerHeight becomes the top padding, capped at
					// 0: with headerHeight 100, a 120 px drag gives -40, and a 240 px drag gives
					// 20, applied as 0.
					int topPadding = (currentY - activity.unreadCount) / 2 - activity.headerHeight;
					activity.headerView.setPadding(0, topPadding > 0 ? 0 : topPadding, 0, 0);
				}
				break;
			case MotionEvent.ACTION_UP:
				activity.headerView.setPadding(0, -1 * activity.headerHeight, 0, 0);
				if (activity.historyOffset != 0) {
					// The offset steps down by pageSize but never below 0: with pageSize 10,
					// offset 25 becomes 15, and offset 8 becomes 0.
					if (activity.historyOffset > activity.pageSize) {
						activity.historyOffset -= activity.pageSize;
					} else {
						activity.historyOffset = 0;
					}
					activity.chatAdapter.notifyDataSetChanged();
					activity.chatListView.setSelection(0);
				}
				break;
			}
		}
		return false;
	}
}
