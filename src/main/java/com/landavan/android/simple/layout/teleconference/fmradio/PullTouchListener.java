/*
 * Turns vertical drags on the no-data image into refresh calls on the view's scroll listener. It
 * measures raw screen Y through touch fields it shares with ScrollTouchListener.
 */
package com.landavan.android.simple.layout.teleconference.fmradio;

import android.view.MotionEvent;
import android.view.View;

class PullTouchListener implements View.OnTouchListener {
    final TopicPostsView owner;
    
    PullTouchListener(TopicPostsView topicPostsView) {
    	owner = topicPostsView;
    }
    
    

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:

			owner.touchStartY = (int) event.getRawY();

			break;
		case MotionEvent.ACTION_MOVE:// 获取手指移动中的坐标
			owner.touchY = (int) event.getRawY();
			// Distance is measured from the press point. Starting at 800 and moving to 590 is a
			// 210-pixel upward drag, enough for onRefreshNewest. The call repeats on every move
			// event past the threshold.
			if (owner.touchStartY - owner.touchY >= 200) {

				if (owner.scrollListener != null) {
					owner.scrollListener.onRefreshNewest();
				}

			}
			// Downward drags need 400 pixels and pullDownEnabled.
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

		return false;
	}
    
}
