/*
 * Toggles the camera flash through the shared CameraController singleton each time the bank card
 * screen's flash button is tapped.
 */
package com.veldara.idcard.activity;

import android.view.View;

import com.veldara.idcard.camera.CameraController;

// 闪关灯事件
class FlashClickListener implements View.OnClickListener {

    final BankCardCaptureActivity activity;

    FlashClickListener(BankCardCaptureActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        CameraController.getInstance().toggleFlash();
    }
}
