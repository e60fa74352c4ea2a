/*
 * Result of the mark-as-read request sent when the my-questions page opens. Success sets the
 * global unread feedback count to 0; an error only logs and leaves the count as it was.
 */
package com.landavan.feedback;

import app.ajax.core.ResponseData;

import com.landavan.android.simple.tool.Logger;
import com.landavan.common.request.ResultCallback;
import com.landavan.rtdl.palmhall.util.ApplicationGlobal;

class ReadStatusCallback implements ResultCallback {
    final MyQuestionLayout layout;

    ReadStatusCallback(MyQuestionLayout myQuestionLayout) {
        this.layout = myQuestionLayout;
    }

    @Override
    public void onSuccess(ResponseData response) {
        Logger.log("TAG", "setRead()------->onSuccess");
        ApplicationGlobal.FEEDBACK_UNREAD = 0;
    }

    @Override
    public void onError(int code, String message) {
        Logger.log("TAG", "setRead()------->onFailure");
    }
}
