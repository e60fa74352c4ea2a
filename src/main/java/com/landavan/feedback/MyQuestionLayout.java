/*
 * Page that lists the user's submitted feedback with its replies. Construction builds the view,
 * requests the question list and tells the server the feedback has been read. QuestionListCallback
 * feeds the reply text into parseQuestions, which flattens each question into rows in items.
 * MyQuestionHandler then refreshes the list and footer. Only the first five questions of a reply
 * become rows; the rest wait as JSON strings in overflowMessages until the footer is tapped.
 */
package com.landavan.feedback;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.landavan.R;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.util.FeedbackReporter;
import com.landavan.android.simple.tool.Logger;
import com.landavan.common.request.ProgressRequest;
import com.landavan.weakaccount.data.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyQuestionLayout extends LayoutBase {
    BaseAdapter adapter = new QuestionAdapter(this);
    private ImageView backButton;
    public View.OnClickListener clickListener = new MyQuestionClickListener(this);
    String endWording;
    View footerView;
    Handler handler = new MyQuestionHandler(this);
    /**
     * Flat row list shared with QuestionAdapter. For each question it holds the question row, one
     * or more reply rows and a divider row.
     */
    ArrayList items;
    /**
     * Raw JSON strings of the questions past the first five, waiting for the load-more footer.
     */
    ArrayList overflowMessages = new ArrayList();
    ListView questionList;
    RelativeLayout emptyView;
    /**
     * Last reply's end flag; MyQuestionHandler shows the end-wording footer only when this is set
     * and nothing is held back.
     */
    boolean reachEnd;

    public MyQuestionLayout(Activity activity, View anchor, int actionId, PageConfig p) {
        super(activity, anchor, p, actionId, false);
        // Builds the page in order: bounds and top split, then the view (which starts the list
        // request), then the read-status request.
        this.state.pageId = actionId;
        this.baseBounds = adjustForToolbar(true, this.baseBounds);
        addTopSplit(this.baseBounds);
        initView(activity);
        onRefreshNewest();
    }

    private void initView(Context context) {
        View layout = LayoutInflater.from(context).inflate(R.layout.feedback_wjl_my_question, null);
        layout.setLayoutParams(new LinearLayout.LayoutParams(getContentWidth(), getContentHeight()));
        this.questionList = (ListView) layout.findViewById(R.id.my_question_main_listview);
        this.emptyView = (RelativeLayout) layout.findViewById(R.id.has_no_question);
        layout.findViewById(R.id.tv_nolist_return).setOnClickListener(this.clickListener);
        this.backButton = (ImageView) layout.findViewById(R.id.bt_return);
        this.backButton.setOnClickListener(this.clickListener);
        // The row list must exist before the adapter is attached and before the list request
        // starts, because both the adapter and the callback read it.
        this.items = new ArrayList();
        Log.e("wjl", new StringBuilder(String.valueOf(this.items.size())).toString());
        this.questionList.setAdapter(this.adapter);
        addView(layout);
        loadQuestionList();
    }

    /**
     * Sends the request that marks feedback notifications as read. ReadStatusCallback resets the
     * global unread count on success.
     */
    private void onRefreshNewest() {
        Map params = new HashMap();
        params.put("path", "/htsc_hub/notification");
        params.put("funcId", "200028");
        params.put("uniqueid", AppController.uniqueId);
        params.put("userId", UserSession.getUserId());
        // The client number is sent only when a current page with a non-null client number exists.
        if (!(AppController.currentPage == null || AppController.currentPage.clientNo == null)) {
            params.put("clientNo", AppController.currentPage.clientNo);
        }
        params.put("column", "380");
        ProgressRequest.sendRequest(27007, params, new ReadStatusCallback(this));
    }

    /**
     * Requests the user's feedback history by unique id. QuestionListCallback parses the result
     * and posts the refresh message.
     */
    private void loadQuestionList() {
        Map params = new HashMap();
        params.put("unique_id", AppController.uniqueId);
        FeedbackReporter.viewText(params, new QuestionListCallback(this));
    }

    /**
     * Appends rows to items and never clears it, so every call adds to what is already shown. A
     * reply without "succeed" set to true adds nothing and leaves the end flags unchanged.
     */
    void parseQuestions(String data) {
        try {
            JSONObject msg = new JSONObject(data);
            if (msg.getBoolean("succeed")) {
                this.endWording = msg.getString("reach_end_wording");
                this.reachEnd = msg.getBoolean("reach_end");
                JSONArray items = msg.getJSONArray("msg");
                for (int i = 0; i < items.length(); i++) {
                    JSONObject object = items.getJSONObject(i);
                    // The first five questions in this reply become rows. For example, with seven
                    // entries, indexes 0 to 4 become rows and entries 5 and 6 go to
                    // overflowMessages.
                    if (i < 5) {
                        FeedbackItem q = new FeedbackItem();
                        q.type = "0";
                        q.state = object.getString("respond_state");
                        q.content = object.getJSONObject("feedback").getJSONObject("param").getString("text");
                        ArrayList picturePaths = new ArrayList();
                        // The picture field is a string holding a JSON array, so it is parsed a
                        // second time to get the image names.
                        String picturesString = object.getJSONObject("feedback").getJSONObject("param").getString("picture");
                        JSONArray pictures = new JSONArray(picturesString);
                        for (int m = 0; m < pictures.length(); m++) {
                            String str = pictures.getString(m).toString();
                            picturePaths.add(str);
                        }
                        q.pictures = picturePaths;
                        q.time = object.getString("submit_time");
                        this.items.add(q);
                        JSONArray respond = object.getJSONArray("respond");
                        // A question with no replies still gets one reply row numbered "1" with
                        // empty content, dated with the entry's "time" field.
                        if (respond.length() == 0) {
                            this.items.add(new FeedbackItem("1", "1", "", object.getString("time"), object.getString("respond_state")));
                        } else {
                            for (int n = 0; n < respond.length(); n++) {
                                // Replies are numbered from 1 and carry the question's state, so
                                // the adapter can grey them out while it is "wait".
                                this.items.add(new FeedbackItem("1", new StringBuilder(String.valueOf(n + 1)).toString(), respond.getJSONObject(n).getString("content"), respond.getJSONObject(n).getString("time"), object.getString("respond_state")));
                            }
                        }
                        // The divider row closes each question. QuestionAdapter relies on it to
                        // know a row exists after every reply row.
                        this.items.add(new FeedbackItem("2"));
                    } else {
                        this.overflowMessages.add(object.toString());
                    }
                }
            }
        } catch (JSONException e) {
            Logger.log("wjl", "JSONException onFailure" + Logger.getStackTrace(e));
        }
    }
}
