/*
 * Handles a tap on the bank card preview by clearing the shown result and resuming what a picture
 * or pause stopped: frame submission, focus and the preview.
 */
package com.veldara.idcard.activity;

import android.view.View;

import com.veldara.idcard.camera.CameraController;

// 预览视图重置事件
class ResetClickListener implements View.OnClickListener {

    final BankCardCaptureActivity activity;

    ResetClickListener(BankCardCaptureActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.captureController.setDecoding(false);
        CameraController.getInstance().autoFocus();
        activity.resultText.setText("");
        activity.resultImage.setImageBitmap(null);
        CameraController.getInstance().startPreview();
    }
}
