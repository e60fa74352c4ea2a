/*
 * Receives still-picture data for the bank card screen. It freezes decoding and the preview and
 * shows the captured image in place of the recognition result until a tap on the preview restarts
 * them.
 */
package com.veldara.idcard.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.util.Log;

import com.veldara.idcard.camera.CameraController;

class PictureTakenCallback implements Camera.PictureCallback {

    final BankCardCaptureActivity activity;

    PictureTakenCallback(BankCardCaptureActivity activity) {
        this.activity = activity;
    }

    public void onPictureTaken(byte[] data, Camera camera) {
        // 停止预览
        activity.captureController.setDecoding(true);
        CameraController.getInstance().stopPreview();
        Bitmap bitmap = null;
        try {
            // A decode failure leaves bitmap null, which clears the image view.
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.resultImage.setImageBitmap(bitmap);
        Log.e("onPictureTaken", "onPictureTaken 相机拍照");
    }
}
