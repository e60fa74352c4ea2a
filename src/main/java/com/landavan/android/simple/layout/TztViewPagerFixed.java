/*
 * ViewPager that catches an IllegalArgumentException thrown while intercepting touches, prints its
 * stack trace and reports no interception.
 */
package com.landavan.android.simple.layout;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class TztViewPagerFixed extends ViewPager{

	public TztViewPagerFixed(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public TztViewPagerFixed(Context context) {
		super(context);
	}
	
	@Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        // Reached only after the exception, so the pager does not take over this gesture and the
        // event goes on to its children.
        return false;
    }

}
