/*
 * Toggles between scan and photo mode on click once the camera is ready. It makes the same view,
 * focus-mode and flag changes as a vertical fling, but sends no immediate focus request when
 * entering photo mode.
 */
package com.veldara.idcard.activity;

import android.view.View;

import com.veldara.idcard.camera.CameraController;
import com.landavan.android.simple.tool.Logger;

class ScanModeClickListener implements android.view.View.OnClickListener {

    final IdCardCaptureActivity activity;

    ScanModeClickListener(IdCardCaptureActivity idCardCaptureActivity) {
        this.activity = idCardCaptureActivity;
    }


    @Override
    public void onClick(View v) {
        if (activity.cameraReady) {
            if (activity.scanEnabled) {
                activity.viewfinderView.setRecognized(true);
                activity.scanPictureText.setText("拍照");
                activity.takePictureButton.setVisibility(View.VISIBLE);
                activity.scanEnabled = false;
                activity.showPasswordToggle.setChecked(true);
                CameraController.getInstance().setFocusMode("continuous-picture");
                Logger.log("wn", "isscan 设置为FOCUS_MODE_CONTINUOUS_PICTURE");
            } else {
                activity.viewfinderView.setRecognized(false);
                activity.showPasswordToggle.setChecked(false);
                activity.scanPictureText.setText("开始扫描");
                // Resets the timer the result handler uses for its 15-second hint.
                activity.startTime = System.currentTimeMillis();
                activity.takePictureButton.setVisibility(View.GONE);
                activity.scanEnabled = true;
                CameraController.getInstance().setFocusMode("auto");
                Logger.log("wn", "notisscan 设置为FOCUS_MODE_AUTO");
            }
            // Both branches clear pendingInit, which AutoFocusListener2 sets from the last focus
            // result.
            activity.pendingInit = false;
        }
    }
}
