/*
 * OkHttp callback for the feedback upload. Every outcome first dismisses the progress dialog that
 * FeedbackHandler opened, then posts message 4 for a successful HTTP status or 5 for a failed one
 * or a network error.
 */
package com.landavan.feedback;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.landavan.android.simple.tool.Logger;

import java.io.IOException;

class UploadCallback implements Callback {
    final FeedbackHandler handler;
    private final FeedbackLayout activity;

    UploadCallback(FeedbackHandler feedbackHandler, FeedbackLayout feedbackLayout) {
        this.handler = feedbackHandler;
        this.activity = feedbackLayout;
    }

    @Override
    public void onFailure(Request request, IOException exception) {
        Logger.debug("HtscFeedbackLayout", "上传失败");
        this.activity.progressDialog.dismiss();
        // Message 5 shows the failure dialog and keeps the form as it was.
        this.handler.sendEmptyMessage(5);
    }

    @Override
    public void onResponse(Response response) throws IOException {
        // The body is read here for logging, which consumes it, so nothing below reads it again.
        Logger.debug("HtscFeedbackLayout", "onResponse：" + response.body().string());
        // Only the HTTP status decides success; the body content is not checked.
        if (response.isSuccessful()) {
            Logger.debug("HtscFeedbackLayout", "上传成功");
            this.activity.progressDialog.dismiss();
            this.handler.sendEmptyMessage(4);
            return;
        }
        Logger.debug("HtscFeedbackLayout", "上传失败");
        this.activity.progressDialog.dismiss();
        this.handler.sendEmptyMessage(5);
    }
}
