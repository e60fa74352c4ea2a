/*
 * Handles the clicks on the my-questions page: back, the return link on the empty page, and the
 * load-more footer. The footer click moves the held-back questions into the visible list.
 */
package com.landavan.feedback;

import android.view.View;

import com.landavan.R;
import com.landavan.android.simple.tool.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MyQuestionClickListener implements View.OnClickListener {
    final MyQuestionLayout layout;

    MyQuestionClickListener(MyQuestionLayout myQuestionLayout) {
        this.layout = myQuestionLayout;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_return:
                this.layout.onBack();
                return;
            case R.id.tv_nolist_return:
                this.layout.setItemChecked(60005, false);
                return;
            // Load-more footer: it rebuilds a JSON object in the same shape as the server reply,
            // using the held-back messages and the end flags of the last reply. Then it runs that
            // object through parseQuestions again.
            case R.id.ll_root:
                this.layout.questionList.removeFooterView(this.layout.footerView);
                JSONObject messageJson = new JSONObject();
                try {
                    messageJson.put("succeed", true);
                    JSONArray messageArray = new JSONArray();
                    for (int i = 0; i < this.layout.overflowMessages.size(); i++) {
                        messageArray.put(new JSONObject((String) this.layout.overflowMessages.get(i)));
                    }
                    messageJson.put("reach_end_wording", this.layout.endWording);
                    messageJson.put("reach_end", this.layout.reachEnd);
                    messageJson.put("msg", messageArray);
                } catch (JSONException e) {
                    Logger.log("wjl", "JSONException onFailure" + Logger.getStackTrace(e));
                }
                // The list must be replaced before parsing, because parseQuestions appends items
                // past the first five back onto overflowMessages. For example, 12 held-back
                // messages show 5 more questions and leave 7 for the next click.
                this.layout.overflowMessages = new ArrayList();
                this.layout.parseQuestions(messageJson.toString());
                // Message 0 shows the footer again if needed and refreshes the adapter.
                this.layout.handler.sendEmptyMessage(0);
                return;
            default:
                return;
        }
    }
}
