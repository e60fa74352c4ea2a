/*
 * Keeps ExpandableTextView's animating flag in step with its animation and fires the expand or
 * collapse callback when the animation ends.
 */
package com.landavan.android.simple.layout.teleconference.widget.expandableList;

import android.view.animation.Animation;

/*
 * Expand animation listener
 */
class ExpandAnimationListener implements Animation.AnimationListener {

    final ExpandableTextView target;

    ExpandAnimationListener(ExpandableTextView target) {
        this.target = target;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        target.animating = true;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        target.animating = false;

        // The line limit comes back only after a collapse ends, so lines stay drawn while the
        // height shrinks.
        if(!target.expanded) {
            target.setMaxLines(target.maxLines);
            target.notifyCollapsed();
        } else {
            target.notifyExpanded();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // Nothing
    }

}
