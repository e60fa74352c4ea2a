/*
 * Settles the owner's root scroller on the nearer of two pages after a drag ends, and sets the
 * flow indicator to that page, 0 or 1.
 */
package com.landavan.android.simple.layout;

import android.view.View;

class SnapRunnable implements Runnable {   
  
    final SnapScrollView scrollView;
    private final int pageWidth;

    SnapRunnable(SnapScrollView scrollView, int pageWidth) {
        super();
        this.scrollView = scrollView;
        this.pageWidth = pageWidth;
    }   
    
    public void run() {  
        // Exactly half a page counts as left: pageWidth 480 gives a threshold of 240, so scrollX
        // 240 snaps left and 241 snaps right.
        if (scrollView.getScrollX() <= pageWidth / 2) {  
        	scrollView.parent.rootScroller.pageScroll(View.FOCUS_LEFT);  
            this.scrollView.parent.flowIndicator.setScrollOffset(0, 0, 0, 0);
        } else if (scrollView.getScrollX() >= pageWidth / 2) {  
        	scrollView.parent.rootScroller.pageScroll(View.FOCUS_RIGHT);
            this.scrollView.parent.flowIndicator.setScrollOffset(1, 0, 0, 0);
        }  
    }   
}
