package com.landavan.feedback;

import android.util.Log;

import com.d.a.aq;
import com.d.a.aw;
import com.landavan.android.simple.tool.Logger;

import java.io.IOException;

/**
 * Receives the question list. Parsing happens here, then message 0 tells the handler to refresh
 * the views. A failure sends 1 instead.
 */
class QuestionListCallback implements com.d.a.q {
    final MyQuestionLayout layout;

    QuestionListCallback(MyQuestionLayout myQuestionLayout) {
        this.layout = myQuestionLayout;
    }

    @Override
    public void onFailure(aq request, IOException exception) {
        Logger.log("wjl", "MyQuestionLayout onFailure" + Logger.getStackTrace(exception));
        ((MyQuestionLayout) this.layout).handler.sendEmptyMessage(1);
    }

    @Override
    public void onResponse(aw response) {
        String resultData = response.h().f();
        Logger.info("wjl", "MyQuestionLayout onResponse" + resultData);
        ((MyQuestionLayout) this.layout).parseQuestions(resultData);
        Log.e("wjl", new StringBuilder(String.valueOf(((MyQuestionLayout) this.layout).overflowMessages.size())).toString());
        ((MyQuestionLayout) this.layout).handler.sendEmptyMessage(0);
    }
}
