/*
 * Response listener for the video-play request: errors write one log line and answers are ignored,
 * so nothing on the host changes either way.
 */
package com.landavan.android.simple.app;

import app.ajax.core.ResponseData;
import app.ajax.core.ResponseListener;
import com.landavan.android.simple.tool.Logger;

class PlayVideoCallback implements ResponseListener {
    final AppController host;

    PlayVideoCallback(AppController host_) {
        this.host = host_;
    }

    @Override
    public void OnError(Object bindObject, ResponseData response, String errorMessage) {
        Logger.log("CommentLog", "telePlayVedio error");
    }

    @Override
    public void OnAns(Object bindObject, ResponseData response, ResponseData response2) {
    }
}
