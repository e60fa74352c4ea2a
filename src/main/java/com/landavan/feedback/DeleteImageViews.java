/*
 * Holds the three delete buttons in slot order, so index i pairs with add slot i.
 */
package com.landavan.feedback;

import java.util.ArrayList;

class DeleteImageViews extends ArrayList {

    final FeedbackLayout owner;

    DeleteImageViews(FeedbackLayout layout) {
        owner = layout;
        add(owner.deleteImage1);
        add(owner.deleteImage2);
        add(owner.deleteImage3);
    }
}
