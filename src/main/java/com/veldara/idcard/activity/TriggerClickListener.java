/*
 * Asks the shared camera controller for an autofocus pass each time the view is clicked, with no
 * mode or state checks.
 */
package com.veldara.idcard.activity;

import android.view.View;

import com.veldara.idcard.camera.CameraController;

class TriggerClickListener implements android.view.View.OnClickListener {

    final IdCardCaptureActivity activity;

    TriggerClickListener(IdCardCaptureActivity idCardCaptureActivity) {
        this.activity = idCardCaptureActivity;
    }

    @Override
    public void onClick(View v) {
        CameraController.getInstance().requestAutoFocus();
    }
}
