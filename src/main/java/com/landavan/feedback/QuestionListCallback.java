/*
 * OkHttp callback for the feedback history request. It hands the reply to
 * MyQuestionLayout.parseQuestions and posts message 0 to refresh the list, or posts message 1
 * after a network failure.
 */
package com.landavan.feedback;

import android.util.Log;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.landavan.android.simple.tool.Logger;

import java.io.IOException;

class QuestionListCallback implements Callback {
    final MyQuestionLayout layout;

    QuestionListCallback(MyQuestionLayout myQuestionLayout) {
        this.layout = myQuestionLayout;
    }

    @Override
    public void onFailure(Request request, IOException exception) {
        Logger.log("wjl", "MyQuestionLayout onFailure" + Logger.getStackTrace(exception));
        // Message 1 only toggles the empty-page view.
        this.layout.handler.sendEmptyMessage(1);
    }

    @Override
    public void onResponse(Response response) throws IOException {
        String resultData = response.body().string();
        Logger.info("wjl", "MyQuestionLayout onResponse" + resultData);
        // Parsing runs on the callback thread; the posted message moves the UI refresh onto the
        // handler's thread.
        this.layout.parseQuestions(resultData);
        Log.e("wjl", new StringBuilder(String.valueOf(this.layout.overflowMessages.size())).toString());
        this.layout.handler.sendEmptyMessage(0);
    }
}
