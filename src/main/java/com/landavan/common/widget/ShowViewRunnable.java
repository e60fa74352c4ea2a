/*
 * Makes the float visible again; posted 50 ms after a slide-out when a visibility listener exists.
 */
package com.landavan.common.widget;

import android.view.View;

class ShowViewRunnable implements Runnable {
    final HtscLotteryFloatView view;

    ShowViewRunnable(HtscLotteryFloatView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.setVisibility(View.VISIBLE);
    }
}
