/*
 * Holds the two frames revealed after slots one and two receive an image.
 */
package com.landavan.feedback;

import java.util.ArrayList;

class ImageAreaViews extends ArrayList {

    final FeedbackLayout owner;

    ImageAreaViews(FeedbackLayout layout) {
        owner = layout;
        add(owner.imageArea1);
        add(owner.imageArea2);
    }
}
