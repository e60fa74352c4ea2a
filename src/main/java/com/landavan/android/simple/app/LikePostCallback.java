/*
 * Response listener for liking a post that only logs. Errors log a fixed line; answers log a fixed
 * line and then the text of each BinData entry.
 */
package com.landavan.android.simple.app;

import java.util.Map;
import java.util.Set;

import app.ajax.core.KeyedData;
import app.ajax.core.ResponseData;
import app.ajax.core.ResponseListener;
import com.landavan.android.simple.tool.Logger;

class LikePostCallback implements ResponseListener {
    final AppController host;

    LikePostCallback(AppController host_) {
        this.host = host_;
    }

    @Override
    public void OnError(Object bindObject, ResponseData response, String text) {
        Logger.log("PostLog", "点赞帖子error");
    }

    @Override
    public void OnAns(Object bindObject, ResponseData response, ResponseData response2) {
        // This line is logged before the ErrorNo check, so a failed answer is logged too.
        Logger.log("PostLog", "点赞了帖子");
        if (response2.getInt("ErrorNo") < 0) {
            return;
        }
        for (Map.Entry entry : (Set<Map.Entry>) response2.fields.entrySet()) {
            KeyedData keyedData = (KeyedData) entry.getValue();
            if (keyedData.key.equals("BinData")) {
                Logger.log("PostLog", "点赞了帖子" + new String(keyedData.data));
            }
        }
    }
}
