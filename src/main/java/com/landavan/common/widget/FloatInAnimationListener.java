/*
 * Brackets the panel's slide-in animation: the image and the panel are disabled while it plays, so
 * taps cannot interrupt it. showFloat hides the panel before starting the animation, so the end
 * callback makes it visible and enabled again.
 */
package com.landavan.common.widget;

import android.view.View;
import android.view.animation.Animation;

class FloatInAnimationListener implements Animation.AnimationListener {
    final HtscLotteryFloatView view;

    FloatInAnimationListener(HtscLotteryFloatView view) {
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
        if (view.floatImage != null) {
            view.floatImage.setEnabled(true);
        }
        if (view.dataLayout != null) {
            view.dataLayout.setVisibility(View.VISIBLE);
            view.dataLayout.setEnabled(true);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
