/*
 * Holds one row of the question list. The type tells QuestionAdapter which row to draw: "0" for a
 * question, "1" for a reply and "2" for the divider that MyQuestionLayout.parseQuestions adds
 * after each question.
 */
package com.landavan.feedback;

import java.util.ArrayList;

public class FeedbackItem {
    public String type = "";
    public String replyNumber = "";
    public String state = "";
    public String content = "";
    /**
     * Image names only; QuestionAdapter puts the server prefix in front of each one.
     */
    public ArrayList pictures = new ArrayList();
    public String time = "";

    public FeedbackItem(String type) {
        this.type = type;
    }

    public FeedbackItem(String type2, String replyNumber2, String content2, String time2, String state2) {
        this.type = type2;
        this.replyNumber = replyNumber2;
        this.content = content2;
        this.time = time2;
        this.state = state2;
    }

    public FeedbackItem() {
    }
}
