package com.landavan.feedback;

import com.d.a.aq;
import com.d.a.aw;
import com.landavan.android.simple.tool.Logger;

import java.io.IOException;

/**
 * Turns the upload result into handler messages: 4 for success, 5 for failure.
 */
class UploadCallback implements com.d.a.q {
    final FeedbackHandler handler;
    private final FeedbackLayout activity;

    UploadCallback(FeedbackHandler feedbackHandler, FeedbackLayout feedbackLayout) {
        this.handler = feedbackHandler;
        this.activity = feedbackLayout;
    }

    @Override
    public void onFailure(aq request, IOException exception) {
        Logger.debug("HtscFeedbackLayout", "上传失败");
        // Every path dismisses the progress dialog opened by FeedbackHandler before it posts the
        // result.
        this.activity.progressDialog.dismiss();
        this.handler.sendEmptyMessage(5);
    }

    @Override
    public void onResponse(aw response) {
        Logger.debug("HtscFeedbackLayout", "onResponse：" + response.h().f());
        // A response that fails this check is handled exactly like a network failure.
        if (response.d()) {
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
