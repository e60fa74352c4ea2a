/*
 * Receives autofocus results from the camera and records the outcome on the capture activity in
 * pendingInit. It then always switches the shared camera controller back to continuous-picture
 * focus.
 */
package com.veldara.idcard.activity;

import android.hardware.Camera;

import com.veldara.idcard.camera.CameraController;
import com.landavan.android.simple.tool.Logger;

class AutoFocusListener2 implements Camera.AutoFocusCallback {

    final IdCardCaptureActivity activity;

    AutoFocusListener2(IdCardCaptureActivity idCardCaptureActivity) {
        this.activity = idCardCaptureActivity;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        activity.pendingInit = success; // 记住如果是自动的话，成功就表示聚焦好了
        Logger.log("wn", "autofucuscallback isfocus" + activity.pendingInit);
        if (success) {
            camera.cancelAutoFocus();
        }
        // Runs whether or not focus succeeded, so a failed focus pass still ends with continuous
        // focusing active.
        CameraController.getInstance().setFocusMode("continuous-picture");
    }
}
