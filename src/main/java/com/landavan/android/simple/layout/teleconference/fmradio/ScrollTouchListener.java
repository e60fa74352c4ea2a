/*
 * Does the same gesture handling as PullTouchListener, attached to the list view. Measured from
 * the raw Y saved on press, an upward drag of 200 pixels or more calls onRefreshNewest. A downward
 * drag of 400 or more calls onPullDownRefresh when pullDownEnabled is set.
 */
package com.landavan.android.simple.layout.teleconference.fmradio;

import android.view.MotionEvent;
import android.view.View;

class ScrollTouchListener implements View.OnTouchListener {
    final TopicPostsView owner;
    
    ScrollTouchListener(TopicPostsView topicPostsView) {
    	owner = topicPostsView;
    }
    
    

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:

			owner.touchStartY = (int) event.getRawY();

			break;
		case MotionEvent.ACTION_MOVE:
			owner.touchY = (int) event.getRawY();
			if (owner.touchStartY - owner.touchY >= 200) {
				if (owner.scrollListener != null) {
					owner.scrollListener.onRefreshNewest();
				}
			}
			if (owner.touchY - owner.touchStartY >= 400
					&& owner.pullDownEnabled) {
				if (owner.scrollListener != null) {
					owner.scrollListener.onPullDownRefresh();
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			owner.touchStartY = 0;
			owner.touchY = 0;
			break;
		default:
			break;
		}

		// Returning false leaves the list's own touch handling in effect.
		return false;
	}

	
}
