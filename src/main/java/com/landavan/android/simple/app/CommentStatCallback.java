/*
 * Response listener for a comment-statistics request that only writes to the log. Errors log a
 * fixed line, a successful answer logs the text of each BinData entry, and nothing is stored on
 * the host.
 */
package com.landavan.android.simple.app;

import java.util.Map;
import java.util.Set;

import app.ajax.core.KeyedData;
import app.ajax.core.ResponseData;
import app.ajax.core.ResponseListener;
import com.landavan.android.simple.tool.Logger;

class CommentStatCallback implements ResponseListener {
    final AppController host;

    CommentStatCallback(AppController host_) {
        this.host = host_;
    }

    @Override
    public void OnError(Object bindObject, ResponseData response, String errorMessage) {
        Logger.log("CommentLog", "stockCommentStatistics error");
    }

    @Override
    public void OnAns(Object bindObject, ResponseData response, ResponseData response2) {
        // A negative ErrorNo counts as failure and is dropped without a log line.
        if (response2.getInt("ErrorNo") < 0) {
            return;
        }
        for (Map.Entry entry : (Set<Map.Entry>) response2.fields.entrySet()) {
            KeyedData keyedData = (KeyedData) entry.getValue();
            if (keyedData.key.equals("BinData")) {
                // The bytes are decoded with the platform default charset.
                Logger.log("CommentLog", "stockCommentStatistics value = " + new String(keyedData.data));
            }
        }
    }
}
