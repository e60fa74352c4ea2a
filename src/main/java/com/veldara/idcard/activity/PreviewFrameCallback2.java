/*
 * Feeds camera preview frames to the decode thread. While a frame is being decoded nothing is
 * submitted; otherwise only frames arriving at an even counter value are passed on.
 */
package com.veldara.idcard.activity;

import android.hardware.Camera;

class PreviewFrameCallback2 implements Camera.PreviewCallback {

    final IdCardCaptureActivity activity;

    PreviewFrameCallback2(IdCardCaptureActivity idCardCaptureActivity) {
        this.activity = idCardCaptureActivity;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (!activity.captureController.getDecoding()) {
            if (activity.orientation % 2 == 0) {
                activity.captureController.submitFrame(data);
            }
        }
        // The counter advances on every frame, including skipped ones, and the result handler also
        // uses it to pace focus requests.
        activity.orientation++;
    }
}
