/*
 * Starts an asynchronous GET of url and hands the response to DownloadResponseHandler, which
 * writes it to file and notifies listener. The method returns at once, and each download builds
 * its own OkHttpClient.
 */
package com.landavan.common.share;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import java.io.File;

public class HttpDownloader {

    public static void download(String url, File file, final DownloadListener listener) {
        // ----------- 构建 Request------------//
        Request request = new Request.Builder().url(url).build();

        // --------- 构建OkHttpClient -----------//
        OkHttpClient httpClientCall = new OkHttpClient();

        DownloadResponseHandler handler = new DownloadResponseHandler(listener, file);
        httpClientCall.newCall(request).enqueue(handler);
    }
}
