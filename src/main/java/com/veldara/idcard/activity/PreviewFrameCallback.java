/*
 * Forwards live preview frames to the bank card decode thread, sending only even-numbered frames
 * and none while its decoding flag is set.
 */
package com.veldara.idcard.activity;

import android.hardware.Camera;

// 系统相机预览缓存帧回调监听事件
class PreviewFrameCallback implements Camera.PreviewCallback {

    final BankCardCaptureActivity activity;

    PreviewFrameCallback(BankCardCaptureActivity activity) {
        this.activity = activity;
    }

    // 系统相机预览缓存帧回调方法
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Counts 0, 2 and 4 are sent; the counter advances on skipped frames too.
        if (!activity.captureController.getDecoding() && activity.frameCounter % 2 == 0) activity.captureController
                .submitFrame(data);
        activity.frameCounter++;
    }
}
