/*
 * Requests one autofocus pass from the shared CameraController singleton each time the bank card
 * screen's focus button is tapped.
 */
package com.veldara.idcard.activity;

import android.view.View;

import com.veldara.idcard.camera.CameraController;

// 聚焦事件
class FocusClickListener implements View.OnClickListener {

    final BankCardCaptureActivity activity;

    FocusClickListener(BankCardCaptureActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        CameraController.getInstance().autoFocus();
    }
}
