/*
 * HorizontalScrollView that briefly keeps its parent from intercepting and relays scroll changes.
 * Touch down blocks the parent. Horizontal travel past 5px either way, or the end of the gesture,
 * lets the parent intercept again. Each scroll offset change is forwarded to its ScrollListenerHub
 * before the base class handles it.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.initwidgit;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class MyHScrollView extends HorizontalScrollView {
	String tag = "ddd";
	ScrollListenerHub scrollHub = new ScrollListenerHub();
	private int scrollState = 1;
	private float downX;

	public MyHScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyHScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyHScrollView(Context context) {
		super(context);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		float pointX = ev.getX();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			this.getParent().requestDisallowInterceptTouchEvent(true);
			// Reopens the move check for the new gesture, so the release below happens at most
			// once per gesture.
			scrollState = 1;
			downX = pointX;
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			this.getParent().requestDisallowInterceptTouchEvent(false);
			break;

		case MotionEvent.ACTION_MOVE:
			if (scrollState == 1) {

				// E.g. downX 40 and x 46 set state 0 and free the parent; later moves skip both
				// checks until the next down.
				if (pointX - downX > 5) {
					scrollState = 0;
					this.getParent().requestDisallowInterceptTouchEvent(false);
				}
				if (pointX - downX < -5) {
					scrollState = 0;
					this.getParent().requestDisallowInterceptTouchEvent(false);
				}
			}

			break;
		default:
			break;
		}
		// Runs after the parent flag is updated, so the base scroll view sees the event with the
		// new setting in place.
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return super.onTouchEvent(ev);
	}

	/**
	 * Created with the view, so it is bound to the looper of the thread that builds this view.
	 */
	Handler handler = new ScrollHandler(this);

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		if (scrollHub != null) {
			// Listeners see the new offset before HorizontalScrollView's own handling runs.
			scrollHub.dispatchScroll(l, t, oldl, oldt);
		}
		super.onScrollChanged(l, t, oldl, oldt);
	}

}
