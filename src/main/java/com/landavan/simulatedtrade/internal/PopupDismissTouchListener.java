/*
 * Hides the on-screen keyboard when the form is touched while the keyboard shows and canHandle is
 * false. It consumes the whole gesture but hides only on release; otherwise the touch passes on.
 */
package com.landavan.simulatedtrade.internal;

import android.view.MotionEvent;
import android.view.View;

class PopupDismissTouchListener implements View.OnTouchListener {
    final JyBuyOrSellView outer;

    PopupDismissTouchListener(JyBuyOrSellView outer) { this.outer = outer; }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!outer.appConfig.canHandle(outer.parentView)
                && outer.appConfig.toViewGroup(outer.parentView).keyBoardView.isShowing()) {
            if (event.getAction() == MotionEvent.ACTION_UP)
                outer.appConfig.toViewGroup(outer.parentView).keyBoardView.hide();
            return true;
        }
        return false;
    }
}
