/*
 * Expands the float: shows the view, turns autoHide back on and animates the image. It zeroes the
 * counts before loadBetData, so the response is not added to old totals, then slides the panel in.
 */
package com.landavan.common.widget;

import android.view.View;

class ShowFloatRunnable implements Runnable {
    final HtscLotteryFloatView view;

    ShowFloatRunnable(HtscLotteryFloatView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.setVisibility(View.VISIBLE);
        view.autoHide = true;
        view.floatImage.startAnimation(view.imgAnimation);
        view.upCount = 0;
        view.downCount = 0;
        view.loadBetData();
        view.showFloat();
    }
}
