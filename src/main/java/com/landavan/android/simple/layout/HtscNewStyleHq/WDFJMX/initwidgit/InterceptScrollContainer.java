/*
 * LinearLayout that takes every gesture away from its children, because returning true at
 * ACTION_DOWN sends the rest of that gesture to its own onTouchEvent.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.initwidgit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.landavan.android.simple.tool.Logger;

/**
 * 拦截所有触摸事件的容器。
 */
public class InterceptScrollContainer extends LinearLayout {
	public InterceptScrollContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public InterceptScrollContainer(Context context) {
		super(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Logs once for each interception call, which can be once per gesture or more often while
		// children are present.
		Logger.log("InterceptScrollContainer", "onInterceptTouchEvent");
		return true;
	}
}
