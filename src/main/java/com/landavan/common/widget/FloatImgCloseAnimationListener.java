/*
 * Brackets the close animation of the float image. Both views are disabled while it runs, so taps
 * cannot start another transition, and are re-enabled at the end. At the end the image is also
 * marked collapsed (tag false), and the FloatActionListener, if set, gets onClosed.
 */
package com.landavan.common.widget;

import android.view.animation.Animation;

class FloatImgCloseAnimationListener implements Animation.AnimationListener {
    final HtscLotteryFloatView view;

    FloatImgCloseAnimationListener(HtscLotteryFloatView view) {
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
        }
        if (view.floatImage != null) {
            view.floatImage.setEnabled(true);
            view.floatImage.setTag(Boolean.valueOf(false));
            if (view.listener != null)
                view.listener.onClosed();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
