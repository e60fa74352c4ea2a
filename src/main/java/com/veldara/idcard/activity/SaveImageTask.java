/*
 * Writes the captured bitmap to its file on a background thread, then finishes the capture
 * activity on the main thread. PictureSaveCallback creates and runs it with a fixed path for each
 * card side.
 */
package com.veldara.idcard.activity;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.io.File;

/**
 * 在后台保存图片，完成后关闭页面
 *
 */
class SaveImageTask extends AsyncTask<byte[], String, Bitmap> {

    private final Bitmap bitmap;

    private final String filePath;

    final PictureSaveCallback callback;

    SaveImageTask(PictureSaveCallback pictureSaveCallback, Bitmap bitmap, String path) {
        super();
        this.callback = pictureSaveCallback;
        this.bitmap = bitmap;
        this.filePath = path;
    }

    @Override
    protected Bitmap doInBackground(byte[]... data) {
        // 把图片保存到文件
        return saveBitmapToFile(data);
    }

    // result是doInBackground()返回的结果
    @Override
    protected void onPostExecute(Bitmap result) {
        // 关闭页面
        finishActivity(result);
    }

    /**
     * Writes the bitmap given to the constructor rather than the bytes passed to execute, and
     * returns null, so onPostExecute always receives null.
     */
    protected Bitmap saveBitmapToFile(byte[]... data) {
        IdCardCaptureActivity.saveBitmap(bitmap, new File(filePath));
        return null;
    }

    /**
     * 图片存储完成后关闭页面
     */
    protected void finishActivity(Bitmap bitmap) {
        // 完成图片存储，返回操作
        callback.activity.finish();
    }
}
