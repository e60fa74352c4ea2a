/*
 * Finishes the panel's slide-out: the panel is removed from layout, the image is marked collapsed,
 * and both views are enabled again.
 */
package com.landavan.common.widget;

import android.view.View;
import android.view.animation.Animation;

class FloatOutAnimationListener implements Animation.AnimationListener {
    final HtscLotteryFloatView view;

    FloatOutAnimationListener(HtscLotteryFloatView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (view.floatImage != null) {
            view.floatImage.setEnabled(false);
        }
        if (view.dataLayout != null) {
            view.dataLayout.setEnabled(false);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (view.dataLayout != null) {
            view.dataLayout.setEnabled(true);
            view.dataLayout.setVisibility(View.GONE);
        }
        if (view.floatImage != null) {
            view.floatImage.setEnabled(true);
            view.floatImage.setTag(Boolean.valueOf(false));
            // autoHide is true on the timed hide, so the image from setImageUrl replaces the close
            // icon; a tap-close clears autoHide first.
            if (view.autoHide) {
                view.loadImage(view.imageUrl);
            }
        }

        // With a visibility listener, the whole view is hidden, onCollapsed fires, and
        // showRunnable makes the view visible again 50 ms later.
        if (view.visibilityListener != null) {
            view.setVisibility(View.INVISIBLE);
            view.visibilityListener.onCollapsed();

            view.handler.postDelayed(view.showRunnable, 50);
        }

    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
