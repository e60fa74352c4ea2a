/*
 * Caches the views of a question row so a recycled view can be refilled without looking them up
 * again.
 */
package com.landavan.feedback;

import android.widget.ImageView;
import android.widget.TextView;

class QuestionViewHolder {
    ImageView image1;
    ImageView image2;
    ImageView image3;
    TextView messageView;
    final QuestionAdapter owner;
    TextView statusView;
    TextView timeView;

    QuestionViewHolder(QuestionAdapter questionAdapter) {
        this.owner = questionAdapter;
    }
}
