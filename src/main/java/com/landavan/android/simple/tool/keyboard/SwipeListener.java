/*
 * Classifies a fling on the keyboard view as a swipe in one of four directions. When
 * disambiguation rejects the swipe, it is treated as a key press at the touch-down point instead.
 */
package com.landavan.android.simple.tool.keyboard;

import android.view.GestureDetector;
import android.view.MotionEvent;

class SwipeListener extends GestureDetector.SimpleOnGestureListener {
    final AmtKeyboardView view;

    SwipeListener(AmtKeyboardView amtkeyboardview) {
        super();
        this.view = amtkeyboardview;
    }

    @Override
    public boolean onFling(MotionEvent motionevent, MotionEvent motionevent1, float f, float f1) {
        boolean flag = false;
        if (!view.flingDisabled) {
            float f2 = Math.abs(f);
            float f3 = Math.abs(f1);
            float f4 = motionevent1.getX() - motionevent.getX();
            float f5 = motionevent1.getY() - motionevent.getY();
            int i = view.getWidth() / 2;
            int j = view.getHeight() / 2;
            // Velocity is computed per 1000 ms, the same per-second scale as the fling velocities,
            // so the two can be compared.
            view.swipeTracker.computeVelocity(1000);
            float f6 = view.swipeTracker.getXVelocity();
            float f7 = view.swipeTracker.getYVelocity();
            // A right swipe needs velocity above the threshold, a mostly horizontal motion and
            // travel over half the view width; on a 480 pixel view that is more than 240 pixels.
            // Down swipes require horizontal speed under half the vertical speed, which is
            // stricter than the other three directions.
            if (f > view.swipeThreshold && f3 < f2 && f4 > i) {
                // With disambiguation on, a tracked velocity under a quarter of the fling velocity
                // does not count as a swipe, for example under 500 for a 2000 fling; the key under
                // the start point is sent instead.
                if (!view.disambiguateSwipe || !(f6 < f / 4F)) {
                    view.swipeRight();
                    return true;
                } else {
                    flag = true;
                }
            } else if (f < -view.swipeThreshold && f3 < f2 && f4 < -i) {
                if (!view.disambiguateSwipe || !(f6 > f / 4F)) {
                    view.swipeLeft();
                    return true;
                } else {
                    flag = true;
                }
            } else if (f1 < -view.swipeThreshold && f2 < f3 && f5 < -j) {
                if (!view.disambiguateSwipe || !(f7 > f1 / 4F)) {
                    view.swipeUp();
                    return true;
                } else {
                    flag = true;
                }
            } else if (f1 > view.swipeThreshold && f2 < f3 / 2F && f5 > j) {
                if (!view.disambiguateSwipe || !(f7 < f1 / 4F)) {
                    view.swipeDown();
                    return true;
                } else {
                    flag = true;
                }
            }
            if (flag) {
                view.detectAndSendKey(view.downKey, view.startX, view.startY, motionevent.getEventTime());
            }
        }
        return false;
    }
}
