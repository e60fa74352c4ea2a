/*
 * Turns vertical drags on a speaker row into refresh callbacks on the intro view's scroll
 * listener, sharing touch start and end fields with ScrollTouchListener. A drag of 200 or more
 * pixels upward calls onRefreshNewest. A drag of 200 or more downward calls onPullDownRefresh, but
 * only when the touched view is scrolled to its top.
 */
package com.landavan.android.simple.layout.teleconference.zhibo;

import android.view.MotionEvent;
import android.view.View;

class IntroTouchListener implements View.OnTouchListener {
    final MeetingIntroView introView;

    IntroTouchListener(MeetingIntroView introView) {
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
                // Example: down at raw Y 900 and a move to 690 gives 210, which reaches the
                // threshold. Start is reset only on ACTION_UP, so every further move that keeps
                // the gap at 200 or more fires again.
                if ((introView.touchStartY - introView.touchEndY) >= 200) {
                    if (introView.scrollListener != null)
                        introView.scrollListener.onRefreshNewest();
                }
                if ((introView.touchEndY - introView.touchStartY) >= 200) {
                    // A downward drag counts only when the touched view is at its top scroll
                    // position.
                    if (v.getScrollY() <= 0) {
                        if (introView.scrollListener != null)
                            introView.scrollListener.onPullDownRefresh();
                    }
                }
                break;
            default:
                break;
        }
        // Returns false so the row still gets its own touch handling, and its click listener keeps
        // working.
        return false;
    }
}
