/*
 * Streams the body of an asynchronous OkHttp response into a file and reports to a
 * DownloadListener, which may be null. OkHttp calls onFailure when the request itself fails and
 * onResponse once a response arrives. onResponse checks the status, copies the body in 2048-byte
 * chunks while reporting cumulative progress, flushes, then signals success. An I/O error during
 * the copy becomes a failure callback, and both streams are closed in finally on every exit from
 * onResponse.
 */
package com.landavan.common.share;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.landavan.android.simple.tool.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

class DownloadResponseHandler implements Callback {
    private final DownloadListener listener;
    private final File file;

    DownloadResponseHandler(DownloadListener listener, File file) {
        this.listener = listener;
        this.file = file;
    }

    @Override
    public void onFailure(Request request, IOException e) {
        Logger.info("HtscOKHttpUtil", "onFailure arg1 = " + e);
        if (listener != null) {
            listener.onFailure();
        }
    }

    /**
     * Listener callbacks run on OkHttp's callback thread, not the UI thread. A non-2xx status
     * returns right after onFailure, before the file is opened.
     */
    @Override
    public void onResponse(Response response) throws IOException {
        InputStream is = null;
        FileOutputStream fos = null;
        byte[] buf = new byte[2048];
        int len = 0;

        Logger.info("HtscOKHttpUtil", "contentLength=" + response.body().contentLength());
        try {
            is = response.body().byteStream();
            if (!response.isSuccessful()) {
                Logger.info("HtscOKHttpUtil", "onResponse error code=" + response.code());
                if (listener != null) {
                    listener.onFailure();
                }
                return;
            }
            // A file that cannot be opened, such as one in a missing directory, throws
            // FileNotFoundException, which is caught as an IOException and ends in onFailure.
            fos = new FileOutputStream(file);
            int hasWrite = 0;

            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
                hasWrite += len;
                if (listener != null) {
                    // The total passed on is the body's declared length, which is -1 when unknown;
                    // a 5000-byte body read in full buffers reports 2048, 4096, then 5000.
                    listener.onProgress(hasWrite, response.body().contentLength());
                }

                Logger.info("HtscOKHttpUtil", "hasWrite=" + hasWrite);
            }
            fos.flush();

            if (listener != null) {
                listener.onSuccess();
            }
            Logger.info("HtscOKHttpUtil", "onResponse success");

        }
        catch (IOException e) {
            Logger.info("HtscOKHttpUtil", "onResponse error");
            if (listener != null) {
                listener.onFailure();
            }
        }
        finally {
            if (is != null) {
                try {
                    is.close();
                }
                catch (IOException e) {
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                }
                catch (IOException e) {
                }
            }
        }
    }

}
