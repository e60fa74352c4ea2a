/*
 * Animates an ExpandableTextView between its collapsed and full heights. It reads the direction
 * from target.expanded when it is built, so it must be constructed before expand or collapse flips
 * that flag.
 */
package com.landavan.android.simple.layout.teleconference.widget.expandableList;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/*
 * Expand / collapse animation
 */
class ExpandAnimation extends Animation {

    final ExpandableTextView target;
    private final int startHeight;
    private final int heightDelta;


    public ExpandAnimation(ExpandableTextView target) {
        this.target = target;

        int endHeight;
        if(target.expanded) {
            this.startHeight = target.fullHeight;
            endHeight = target.collapsedHeight;
        } else {
            this.startHeight = target.collapsedHeight;
            endHeight = target.fullHeight;
            // The line limit is lifted before growing, so the extra lines appear as the height
            // increases.
            target.setMaxLines(Integer.MAX_VALUE);
        }
        // Example: collapsed 128 and full 208 give a delta of 80 when expanding and -80 when
        // collapsing.
        heightDelta = endHeight - startHeight;

        setDuration(target.animationDuration);
        setAnimationListener(new ExpandAnimationListener(target));
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        // At interpolated time 0.5, the expanding example gives 128 + 40 = 168 pixels.
        target.applyHeight(startHeight + Math.round(heightDelta * interpolatedTime));
    }
    
}
