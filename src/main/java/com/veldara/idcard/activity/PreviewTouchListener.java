/*
 * Routes every touch on the preview to the activity's gesture detector, so vertical flings reach
 * ScanGestureListener.
 */
package com.veldara.idcard.activity;

import android.view.MotionEvent;
import android.view.View;

class PreviewTouchListener implements View.OnTouchListener {

    final IdCardCaptureActivity activity;

    PreviewTouchListener(IdCardCaptureActivity idCardCaptureActivity) {
        this.activity = idCardCaptureActivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Returns the detector's answer; true for the down event keeps the rest of the gesture
        // arriving.
        return activity.gestureDetector.onTouchEvent(event);
    }
}
