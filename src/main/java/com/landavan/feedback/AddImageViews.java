package com.landavan.feedback;

import java.util.ArrayList;

/**
 * Slots in order 1, 2, 3, so indexes match DeleteImageViews and selectedUris.
 */
class AddImageViews extends ArrayList {

    final FeedbackLayout owner;

    AddImageViews(FeedbackLayout paramHtscFeedbackLayout) {
        owner = paramHtscFeedbackLayout;
        add(owner.addImage1);
        add(owner.addImage2);
        add(owner.addImage3);
    }
}
