package com.landavan.common.share;

import com.d.a.an;
import com.d.a.aq;
import com.d.a.as;

import java.io.File;

public class HttpDownloader {

    public static void download(String url, File file, final DownloadListener listener) {
        // ----------- 构建 Request------------//
        aq request = new as().a(url).a();

        // --------- 构建OkHttpClient -----------//
        an httpClientCall = new an();

        // The handler writes the response body to file and reports progress and outcome to
        // listener. A null listener simply gets no callbacks.
        DownloadResponseHandler handler = new DownloadResponseHandler(listener, file);
        httpClientCall.a(request).a(handler);
    }
}
