/*
 * Takes a picture on click and blocks repeated taps by disabling the shutter for one second.
 */
package com.veldara.idcard.activity;

import android.os.Handler;
import android.view.View;

import com.veldara.idcard.camera.CameraController;

class ShutterClickListener implements android.view.View.OnClickListener {

    final IdCardCaptureActivity activity;

    ShutterClickListener(IdCardCaptureActivity idCardCaptureActivity) {
        this.activity = idCardCaptureActivity;
    }


    @Override
    public void onClick(View arg0) {
        activity.takePictureButton.setEnabled(false);
        CameraController.getInstance().takePicture();
        // The Handler binds to the clicking thread's looper, so the re-enable runs on the UI
        // thread after 1000 ms.
        new Handler().postDelayed(new EnableButtonRunnable(this), 1000);
    }
}
