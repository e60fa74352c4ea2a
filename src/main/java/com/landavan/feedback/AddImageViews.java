/*
 * Holds the three add-image slots of a FeedbackLayout in display order, so list index equals slot
 * position.
 */
package com.landavan.feedback;

import java.util.ArrayList;

class AddImageViews extends ArrayList {

    final FeedbackLayout owner;

    AddImageViews(FeedbackLayout feedbackLayout) {
        owner = feedbackLayout;
        add(owner.addImage1);
        add(owner.addImage2);
        add(owner.addImage3);
    }
}
