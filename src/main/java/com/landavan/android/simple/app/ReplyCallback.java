/*
 * Handles the reply-to-post answer. A negative ErrorNo stores a message and shows it as a toast on
 * the UI thread. On success the first BinData entry goes to the XML parser with ReplyXmlCallback,
 * which reports the outcome.
 */
package com.landavan.android.simple.app;

import java.util.Map;
import java.util.Set;

import app.ajax.core.KeyedData;
import app.ajax.core.ResponseData;
import app.ajax.core.ResponseListener;
import com.landavan.android.simple.util.XmlParserTool;
import com.landavan.android.simple.tool.Logger;

class ReplyCallback implements ResponseListener {
    final AppController host;

    ReplyCallback(AppController host_) {
        this.host = host_;
    }

    @Override
    public void OnError(Object bindObject, ResponseData response, String text) {
        Logger.log("CommentLog", "replyPost error");
    }

    @Override
    public void OnAns(Object bindObject, ResponseData response, ResponseData response2) {
        if (response2.getInt("ErrorNo") < 0) {
            // ReplyErrorToast reads replyFailMessage when it runs, so the field must be set before
            // posting. An empty server message falls back to a fixed retry prompt.
            this.host.replyFailMessage = response2.getString("ErrorMessage");
            if (QuoteUtils.isEmptyString(this.host.replyFailMessage)) {
                this.host.replyFailMessage = "回复失败，请重试";
            }

            AppController.currentActivity.runOnUiThread(new ReplyErrorToast(this));
            return;
        }
        for (Map.Entry entry : (Set<Map.Entry>) response2.fields.entrySet()) {
            KeyedData keyedData = (KeyedData) entry.getValue();
            if (keyedData.key.equals("BinData")) {
                XmlParserTool.parseResponse(new String(keyedData.data), new ReplyXmlCallback(this));
                // Only the first BinData entry is parsed.
                return;
            }
        }
    }
}
