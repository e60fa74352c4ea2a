/*
 * Takes a still picture through the shared CameraController on the shot button; the bank card
 * screen registers PictureTakenCallback as its picture callback.
 */
package com.veldara.idcard.activity;

import android.view.View;

import com.veldara.idcard.camera.CameraController;

// 截图事件
class ShotClickListener implements View.OnClickListener {

    final BankCardCaptureActivity activity;

    ShotClickListener(BankCardCaptureActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        CameraController.getInstance().takePicture();
    }
}
