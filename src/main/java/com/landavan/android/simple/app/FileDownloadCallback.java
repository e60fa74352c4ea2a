/*
 * Reports a download's result to the app's root handler and a floating progress bar, and keeps the
 * host's downloading flag current. Success sends message 107 with the file as its object, failure
 * sends empty message 106, and both close the bar; progress sets the bar to a whole percentage.
 * While AppController.isPopupLocked is set, handler and bar are left alone but the flag still
 * changes.
 */
package com.landavan.android.simple.app;

import android.os.Message;

import com.landavan.common.share.DownloadListener;
import com.landavan.rtdl.palmhall.util.ApplicationGlobal;
import com.landavan.android.simple.tool.Logger;

import java.io.File;

class FileDownloadCallback implements DownloadListener {

    final AppController host;

    private final File file;

    private final FloatingProgressBar callback;

    FileDownloadCallback(AppController appController, File file, FloatingProgressBar floatingProgressBar) {
        this.host = appController;
        this.file = file;
        this.callback = floatingProgressBar;
    }

    @Override
    public void onSuccess() {
        if (!AppController.isPopupLocked) {
            Message message = Message.obtain();
            message.what = 107;
            message.obj = this.file;
            ApplicationGlobal.rootHandler.sendMessage(message);
            this.callback.close();
        }
        this.host.downloading = false;
    }

    @Override
    public void onFailure() {
        if (!AppController.isPopupLocked) {
            ApplicationGlobal.rootHandler.sendEmptyMessage(106);
            this.callback.close();
        }
        this.host.downloading = false;
    }

    @Override
    public void onProgress(long progress, long total) {
        if (!AppController.isPopupLocked) {
            // Multiplying before dividing keeps the integer percentage: 250 of 1000 gives 25000 /
            // 1000 = 25, where 250 / 1000 * 100 would give 0.
            Logger.debug("Settings_osset", "progress-->" + ((100 * progress) / total));
            this.callback.setProgress((100 * progress) / total);
        }
        this.host.downloading = true;
    }
}
