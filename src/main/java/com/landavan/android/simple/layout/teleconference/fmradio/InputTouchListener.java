/*
 * When the finger lifts off the input field, sets its input type to 0 (TYPE_NULL), calls
 * openPublish and logs an event. Returning false lets the field handle the touch as well.
 */
package com.landavan.android.simple.layout.teleconference.fmradio;

import android.view.MotionEvent;
import android.view.View;

import com.landavan.android.simple.util.EventTracker;

class InputTouchListener implements View.OnTouchListener {
    final TopicPostsView owner;
    
    InputTouchListener(TopicPostsView topicPostsView) {
    	owner = topicPostsView;
    }
    
    

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {// 按钮输入框
			owner.inputEdit.setInputType(0);
			// 弹出面板
			owner.openPublish(102, "发帖", false, 0);
			EventTracker.sendYouShengNeiCan(owner.userIdField, "", "liaoliao");
		}

		return false;
	}
    
}
