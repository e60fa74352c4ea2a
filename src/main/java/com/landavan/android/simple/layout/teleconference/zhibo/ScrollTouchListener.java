/*
 * Applies to the intro's ScrollView the same 200-pixel swipe detection that IntroTouchListener
 * applies to speaker rows, writing the same shared fields on the intro view.
 */
package com.landavan.android.simple.layout.teleconference.zhibo;

import android.view.MotionEvent;
import android.view.View;

class ScrollTouchListener implements View.OnTouchListener {
    final MeetingIntroView introView;

    ScrollTouchListener(MeetingIntroView introView) {
        this.introView = introView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                introView.touchStartY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                introView.touchStartY = 0;
                introView.touchEndY = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                introView.touchEndY = (int) event.getRawY();
                // An upward drag of 200 or more calls onRefreshNewest. It repeats on every move
                // while the gap stays at 200 or more, until ACTION_UP resets the start.
                if ((introView.touchStartY - introView.touchEndY) >= 200) {
                    if (introView.scrollListener != null)
                        introView.scrollListener.onRefreshNewest();
                }
                if ((introView.touchEndY - introView.touchStartY) >= 200) {
                    // A downward drag counts only when the ScrollView is scrolled to its top, so
                    // pulling down mid-content just scrolls.
                    if (v.getScrollY() <= 0) {
                        if (introView.scrollListener != null)
                            introView.scrollListener.onPullDownRefresh();
                    }
                }
                break;
            default:
                break;
        }
        // Returns false so the ScrollView still receives the event and scrolls.
        return false;
    }
}
