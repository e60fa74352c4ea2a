/*
 * Closes and forgets the host's popup on any touch event and returns false, so the touch is not
 * consumed.
 */
package com.landavan.android.simple.app;

import android.view.MotionEvent;
import android.view.View;

class PopupTouchListener implements View.OnTouchListener {
    final AppController host;

    PopupTouchListener(AppController host_) {
        this.host = host_;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (this.host.popupWindow != null) {
            this.host.popupWindow.dismiss();
            this.host.popupWindow = null;
        }
        return false;
    }
}
