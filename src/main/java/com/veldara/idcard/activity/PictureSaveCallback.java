/*
 * Handles a captured still picture. It stops preview decoding, decodes the JPEG bytes into a
 * bitmap stored on the app and marks the activity result as not recognized. It then hands the
 * bitmap to SaveImageTask, which writes it and finishes the activity.
 */
package com.veldara.idcard.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Environment;

import com.veldara.idcard.camera.CameraController;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

class PictureSaveCallback implements Camera.PictureCallback {

    final IdCardCaptureActivity activity;

    PictureSaveCallback(IdCardCaptureActivity idCardCaptureActivity) {
        this.activity = idCardCaptureActivity;
    }

    @Override
    public void onPictureTaken(final byte[] data, final Camera camera) {
        // Setting decoding first keeps preview frames from being submitted once the preview is
        // halted.
        activity.captureController.setDecoding(true);
        CameraController.getInstance().stopPreview();
        try {
            Bitmap b = BitmapFactory.decodeByteArray(data, 0, data.length);
            activity.app.setCardImage(b);
            // 获取系统时间
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
            Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
            String name = formatter.format(curDate);
            String path;
            if (!activity.backSide) {
                // The file name is fixed per side, so each new capture of that side replaces the
                // previous file.
                path = Environment.getExternalStorageDirectory() + "/MA" + File.separator + "id_front" + ".jpg";

                Intent intent = activity.getIntent();
                // OCR is set to "false" so the caller can tell a plain photo from a recognized
                // result.
                intent.putExtra("OCR", "false");
                activity.setResult(Activity.RESULT_OK, intent);
            } else {
                path = Environment.getExternalStorageDirectory() + "/MA" + File.separator + "id_back" + ".jpg";

                Intent intent = activity.getIntent();
                intent.putExtra("OCR", "false");
                activity.setResult(Activity.RESULT_OK, intent);
            }

            new SaveImageTask(this, b, path).execute(data);
        } catch (Exception exception) {
            // If anything above throws, no save task is started and the activity stays open with
            // the preview stopped.
            exception.printStackTrace();
        }
    }


}
