/*
 * Touch listener that calls openPublish with the post label on ACTION_UP. Returning false leaves
 * the touch to the view's other handling.
 */
package com.landavan.android.simple.layout.teleconference.forum;

import android.view.MotionEvent;
import android.view.View;

class PostTouchListener implements View.OnTouchListener {
	final TeleForumLayout activity;
	
	PostTouchListener(TeleForumLayout activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch(event.getAction()){
		case MotionEvent.ACTION_UP:
			activity.openPublish(1, "发帖", false, 0);
		}
		return false;
	}

}
