/*
 * A ViewPager that, while it is constructed, installs a PageChangeListener2 bound to itself, so
 * the listener can reach the pager's drag, settle and pointer fields.
 */
package com.landavan.android.simple.layout.hkstocktong;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class Gjviewpager extends ViewPager {
	boolean scrollEnabled = false;
    boolean dragging = false;
    boolean settling = false;
    int activePointerId = -1;
    PageSwitchListener pageListener = null;
    
	public Gjviewpager(Context context, AttributeSet attrs) {
		super(context, attrs);
		// setOnPageChangeListener holds a single listener, so a later call to it would replace
		// this one.
		setupPageListener();
	}
	
    private void setupPageListener() {
        setOnPageChangeListener(new PageChangeListener2(this));
    }
	
}
