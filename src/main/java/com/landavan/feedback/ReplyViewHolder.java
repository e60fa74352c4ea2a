/*
 * Caches the label, text and time views of a reply row for reuse.
 */
package com.landavan.feedback;

import android.widget.TextView;

class ReplyViewHolder {
    final QuestionAdapter owner;
    TextView replyMainView;
    TextView replyTimeView;
    TextView replyView;

    ReplyViewHolder(QuestionAdapter questionAdapter) {
        this.owner = questionAdapter;
    }
}
