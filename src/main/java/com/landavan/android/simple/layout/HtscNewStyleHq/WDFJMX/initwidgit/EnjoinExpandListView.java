/*
 * ExpandableListView that declines to intercept move events, so a child that got the down event
 * keeps the drag.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.initwidgit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ExpandableListView;

public class EnjoinExpandListView extends ExpandableListView {

	public EnjoinExpandListView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public EnjoinExpandListView(Context context) {
		super(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		// 移动事件不拦截，交由子视图处理
		case MotionEvent.ACTION_MOVE:
			return false;
		default:
			// Down, up and cancel still go through ExpandableListView's own interception, so taps
			// and group clicks work as usual.
			return super.onInterceptTouchEvent(ev);
		}
	}
}
