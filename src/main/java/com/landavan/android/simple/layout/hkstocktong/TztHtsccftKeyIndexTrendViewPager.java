/*
 * A ViewPager that settles with its parent which of them handles a drag. On touch down it stops
 * the parent from intercepting and records where the touch started. With interceptEnabled, a
 * horizontal move of more than 5 px past the first or last page hands the gesture back to the
 * parent. With it off, a mostly vertical move goes to the parent, and a mostly horizontal one is
 * claimed by the pager without consulting ViewPager.
 */
package com.landavan.android.simple.layout.hkstocktong;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class TztHtsccftKeyIndexTrendViewPager extends ViewPager {
	private float downY, downX;
	
	public TztHtsccftKeyIndexTrendViewPager(Context context) {
		super(context);
	}
	
	public TztHtsccftKeyIndexTrendViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	/**
	 * Defaults to true, the mode that lets the parent take over only at the first or last page.
	 */
	boolean interceptEnabled = true;
	public void setInterceptEnabled(boolean b) {
		this.interceptEnabled = b;
	}
	
	PointF startPoint = new PointF();  
    PointF currentPoint = new PointF();
    
	
	
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}
	
	@Override  
    public boolean onInterceptTouchEvent(MotionEvent ev) { 
		boolean ret = false;
		float curX = ev.getX(), curY = ev.getY();
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				getParent().requestDisallowInterceptTouchEvent(true);
				downX=curX;
				downY=curY;
				break;
			case MotionEvent.ACTION_CANCEL:
				getParent().requestDisallowInterceptTouchEvent(false);
				break;
			case MotionEvent.ACTION_MOVE:
				if (interceptEnabled) {
					//允许左右滑动：到达首页或末页时交给父容器
					if (curX - downX > 5 && getCurrentItem() == 0) {
						getParent().requestDisallowInterceptTouchEvent(false);
					}
					// getAdapter must not be null during a move, because its count locates the
					// last page.
					if (curX - downX < -5 && getCurrentItem() == getAdapter().getCount() - 1) {
						getParent().requestDisallowInterceptTouchEvent(false);
					}
				} else {
					//左右拖拽优先
					if (Math.abs(curY-downY)>Math.abs(curX-downX)) {
						getParent().requestDisallowInterceptTouchEvent(false);
						return false;
					} else {
						getParent().requestDisallowInterceptTouchEvent(true);
						// Returning here skips ViewPager's own interception logic for this event.
						return true;
					}
				}
				break;
		}
		// Down, cancel, up and every move in the interceptEnabled mode still reach ViewPager's
		// logic; up does not clear the parent's disallow flag.
		ret = super.onInterceptTouchEvent(ev);  
        return ret; 
	}
	
	@Override  
    public boolean onTouchEvent(MotionEvent ev) { 
        return super.onTouchEvent(ev); 
    } 
}
