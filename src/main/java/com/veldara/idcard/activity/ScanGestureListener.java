/*
 * Switches the capture screen between scan mode and photo mode when the user flings vertically on
 * the preview, but only once the camera is ready. An upward fling of more than 50 pixels shows the
 * shutter, stops acting on scan results, and sets continuous-picture focus with an immediate focus
 * request. A downward fling of more than 50 pixels hides the shutter, turns scanning back on with
 * auto focus, and restarts the timer used for the long-scan hint.
 */
package com.veldara.idcard.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.veldara.idcard.camera.CameraController;
import com.landavan.android.simple.tool.Logger;

class ScanGestureListener implements GestureDetector.OnGestureListener {

    final IdCardCaptureActivity activity;

    ScanGestureListener(IdCardCaptureActivity idCardCaptureActivity) {
        this.activity = idCardCaptureActivity;
    }

    @Override
    public boolean onDown(MotionEvent arg0) {
        return true;
    }

    @Override
    public void onShowPress(MotionEvent arg0) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent arg0) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent arg0) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        if (activity.cameraReady) {
            // Example: a fling from y 400 to y 320 gives 80, which exceeds 50 and selects photo
            // mode; smaller vertical movement falls through and returns false.
            if (e1.getY() - e2.getY() > 50) {
                activity.viewfinderView.setRecognized(true);
                activity.scanPictureText.setText("拍照");
                activity.takePictureButton.setVisibility(View.VISIBLE);
                activity.scanEnabled = false;
                activity.showPasswordToggle.setChecked(true);
                CameraController.getInstance().setFocusMode("continuous-picture");
                Logger.log("wn", "isscan 设置为FOCUS_MODE_CONTINUOUS_PICTURE");
                activity.pendingInit = false;

                CameraController.getInstance().requestAutoFocus();
                return true;
            } else if (e1.getY() - e2.getY() < -50) {
                activity.viewfinderView.setRecognized(false);
                activity.showPasswordToggle.setChecked(false);
                activity.scanPictureText.setText("开始扫描");
                // Restarting startTime makes the 15-second hint in the result handler count from
                // this switch.
                activity.startTime = System.currentTimeMillis();
                activity.takePictureButton.setVisibility(View.GONE);
                activity.scanEnabled = true;
                CameraController.getInstance().setFocusMode("auto");
                Logger.log("wn", "isscan 设置为FOCUS_MODE_AUTO");
                activity.pendingInit = false;
                return true;
            }
        }
            return false;
    }
}
