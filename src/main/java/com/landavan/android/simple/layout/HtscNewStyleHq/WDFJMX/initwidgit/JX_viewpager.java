/*
 * ViewPager that negotiates touch ownership with its parent and reports taps. At touch down it
 * blocks the parent from intercepting. The first moves then decide whether the parent gets the
 * drag back, either at the first or last page in edge mode or on a mostly vertical drag otherwise.
 * A release close to the start point reports a tap through PagerListener.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.initwidgit;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class JX_viewpager extends ViewPager {
	/**
	 * 1 means the move check is still open for this gesture; 0 once an edge drag has handed the
	 * gesture to the parent, which stops further checks until the next down.
	 */
	private int gestureState = 1;
	boolean edgeSwipeMode = false;
	private float downX, downY;
	PointF downPoint = new PointF();
	PointF movePoint = new PointF();
	public PagerListener tapListener = null;

	public JX_viewpager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public JX_viewpager(Context context) {
		super(context);
	}

	public void setTapListener(PagerListener tapListener) {
		this.tapListener = tapListener;
	}

	/**
	 * Turns edge mode on or off: with it on, a drag past the first or last page goes to the parent.
	 */
	public void setPagingEnabled(boolean enabled) {
		this.edgeSwipeMode = enabled;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		return super.dispatchTouchEvent(ev);

	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		float pointX = ev.getX();
		float pointY = ev.getY();
		boolean super_ret = false;

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Claims the gesture before any move is seen, so the parent cannot take it early; the
			// move branch may hand it back.
			this.getParent().requestDisallowInterceptTouchEvent(true);
			gestureState = 1;
			downX = pointX;
			downY = pointY;
			break;
		case MotionEvent.ACTION_MOVE:
			if (gestureState == 1) {
				if (edgeSwipeMode) {
					// Edge mode: e.g. downX 100 and x 108 on item 0 (a drag right of more than
					// 5px) releases to the parent, and so does a leftward drag of more than 5px on
					// the last item.
					if (pointX - downX > 5
							&& this.getCurrentItem() == 0) {
						gestureState = 0;
						this.getParent().requestDisallowInterceptTouchEvent(
								false);
					}
					if (pointX - downX < -5
							&& this.getCurrentItem() == this.getAdapter()
									.getCount() - 1) {
						gestureState = 0;
						this.getParent().requestDisallowInterceptTouchEvent(
								false);
					}
				} else {
					// Non-edge mode compares travel on the two axes. For example, dy 10 and dx 4
					// give 6 > 2, so the parent may take the drag and super is skipped. dx 10 and
					// dy 4 give -6 < -2, which keeps the parent blocked. A difference within ±2
					// changes nothing, and the check repeats on every move.
					if ((Math.abs(pointY - downY) - Math.abs(pointX - downX)) > 2) {
						this.getParent().requestDisallowInterceptTouchEvent(
								false);

						return false;
					} else if ((Math.abs(pointY - downY) - Math.abs(pointX
							- downX)) < -2) {
						this.getParent().requestDisallowInterceptTouchEvent(
								true);
					}
				}
			}

			break;
		case MotionEvent.ACTION_UP:

			// 位移很小时视为点击
			if (Math.abs(pointX - downX) < 50
					&& Math.abs(pointY - downY) < 50) {
				if (tapListener != null) {
					tapListener.onTap();
				}
			} else {
				this.getParent().requestDisallowInterceptTouchEvent(false);
			}
			// Intercepting the up event means children get a cancel instead, so the tap is handled
			// only here.
			return true;
		case MotionEvent.ACTION_CANCEL:
			this.getParent().requestDisallowInterceptTouchEvent(false);
			break;
		default:
			break;
		}

		// Other actions, and moves that are not handed back, use ViewPager's own intercept
		// decision.
		super_ret = super.onInterceptTouchEvent(ev);
		return super_ret;

	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		return super.onTouchEvent(ev);
	}
}
