/*
 * Turns a view's touch events into tap, move, long-press and cancel callbacks on a
 * GestureListener. A down event records the start point and posts a LongPressTask, which reads
 * pressed and the down point and sets longPressTriggered. Later moves and the up event use that
 * flag to choose between a tap and a long-press release.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.gesture;

import android.view.MotionEvent;
import android.view.View;

/**
 * 触控手势监听回调处理。
 */
public class TouchGestureDetector {
	private View view;
	public GestureListener listener;
	private LongPressTask longPressTask;
	private int touchSlop;
	private int longPressTimeout;
	float downX;
	float downY;
	boolean pressed = false;
	boolean longPressTriggered;

	public TouchGestureDetector(View view, GestureListener listener) {
		this.view = view;
		this.touchSlop = 10;
		this.longPressTimeout = 300;
		this.listener = listener;
	}

	public void setTouchSlop(int touchSlop) {
		this.touchSlop = touchSlop;
	}

	/**
	 * Each axis is checked on its own, so with slop 10 a move of 8 across and 12 down is outside.
	 */
	public boolean isWithinTouchSlop(MotionEvent event) {
		float absDeltaX = Math.abs(event.getX() - downX);
		float absDeltaY = Math.abs(event.getY() - downY);
		return absDeltaX <= touchSlop && absDeltaY <= touchSlop;
	}

	private void cancelLongPress() {
		if (longPressTask != null) {
			view.removeCallbacks(longPressTask);
		}
	}

	private void scheduleLongPress() {
		longPressTriggered = false;
		if (longPressTask == null) {
			longPressTask = new LongPressTask(this);
		}
		view.postDelayed(longPressTask, longPressTimeout);
	}

	public boolean onTouchEvent(MotionEvent event) {
		boolean isConsume = true;

		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			longPressTriggered = false;
			pressed = true;
			scheduleLongPress();
			break;
		case MotionEvent.ACTION_MOVE:
			// After a long press fires, every move is forwarded. Before that, a move outside the
			// slop cancels the pending long press and is consumed without a callback.
			if (longPressTriggered || isWithinTouchSlop(event)) {
				isConsume = listener.onMove((int) event.getX(), (int) event.getY());
			} else {
				cancelLongPress();
			}
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			listener.onSecondPointerDown();
			// falls through to cancel
		case MotionEvent.ACTION_CANCEL:
			pressed = false;
			cancelLongPress();
			listener.onCancel();
			break;
		case MotionEvent.ACTION_UP:
			// With no long press, a release inside the slop counts as a tap.
			if (!longPressTriggered) {
				if (isWithinTouchSlop(event)) {
					listener.onTap((int) event.getX(), (int) event.getY());
				}
				cancelLongPress();
			} else {
				listener.onLongPressUp((int) event.getX(), (int) event.getY());
			}
			pressed = false;
			break;
		}

		return isConsume;
	}

	public boolean isLongPressTriggered() {
		return longPressTriggered;
	}
}
