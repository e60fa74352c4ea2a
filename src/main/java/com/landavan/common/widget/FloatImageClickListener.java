/*
 * Toggles the float on an image tap, keyed on the image's Boolean tag.
 */
package com.landavan.common.widget;

import android.view.View;

class FloatImageClickListener implements View.OnClickListener {
    final HtscLotteryFloatView view;

    FloatImageClickListener(HtscLotteryFloatView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // When expanded (tag true), autoHide is cleared so FloatOutAnimationListener skips
        // reloading the image, the panel slides out and the close animation plays. When collapsed,
        // hideRunnable, which expands the float, runs 100 ms later.
        if ((Boolean) view.floatImage.getTag()) {
            view.autoHide = false;
            view.hideFloat();
            view.floatImage.startAnimation(view.imgCloseAnimation);
        } else {
            if (view.visibilityListener != null) {
                view.visibilityListener.onCollapse();
                view.setVisibility(View.INVISIBLE);
            }
            view.handler.postDelayed(view.hideRunnable, 100);
        }
    }

}
