package com.landavan.feedback;

import java.util.ArrayList;

/**
 * Same order as AddImageViews, so an index names the same slot in both.
 */
class DeleteImageViews extends ArrayList {

    final FeedbackLayout owner;

    DeleteImageViews(FeedbackLayout paramHtscFeedbackLayout) {
        owner = paramHtscFeedbackLayout;
        add(owner.deleteImage1);
        add(owner.deleteImage2);
        add(owner.deleteImage3);
    }
}
