/*
 * Horizontal scroll view that reports drag progress to the owner's flow indicator and, when the
 * finger lifts, schedules a SnapRunnable to settle on a page.
 */
package com.landavan.android.simple.layout;

import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

class SnapScrollView extends HorizontalScrollView {

    final MarketIndexPage parent;
    private final int pageWidth;

    SnapScrollView(MarketIndexPage marketIndexPage, Context context, int pageWidth) {
        super(context);
        this.parent = marketIndexPage;
        this.pageWidth = pageWidth;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a host view, touches pass straight to the superclass with no indicator updates
        // or snapping.
        if (this.parent.hostView == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // The runnable is posted to the message queue, so it reads the scroll position
                // only after this event has gone through super.onTouchEvent.
                new Handler().postDelayed(new SnapRunnable(this, pageWidth), 10L);
                break;
                
            case MotionEvent.ACTION_MOVE:
                // Progress is scrollX as a fraction of one page, e.g. 240 / 480 = 0.5, halfway to
                // the second page.
                float progress = (float) getScrollX() / pageWidth;
                parent.flowIndicator.setScrollOffset(progress, 0, 0, 0);
                break;

        }
        return super.onTouchEvent(event);
    }
}
