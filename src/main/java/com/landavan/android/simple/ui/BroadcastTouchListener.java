/*
 * Forwards each touch on the ticker to the form's handleTouch, then returns false so the view's
 * own touch handling still runs.
 */
package com.landavan.android.simple.ui;

import android.view.MotionEvent;
import android.view.View;

class BroadcastTouchListener implements View.OnTouchListener {
    final BroadcastForm form;

    BroadcastTouchListener(BroadcastForm form) {
        this.form = form;
    }

    @Override
    public boolean onTouch(View v,MotionEvent event) {
        form.handleTouch(event);
        return false;
    }
}
