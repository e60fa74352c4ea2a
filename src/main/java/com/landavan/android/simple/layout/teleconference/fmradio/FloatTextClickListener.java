/*
 * Click handler for the floating title text that forwards the tap to the window's
 * FloatActionListener, if one has been set.
 */
package com.landavan.android.simple.layout.teleconference.fmradio;

import android.view.View;

class FloatTextClickListener implements View.OnClickListener {

    FloatWindow owner;

    FloatTextClickListener(FloatWindow floatWindow) {
        this.owner = floatWindow;
    }

    @Override
    public void onClick(View view) {
        if (owner.listener != null) {
            owner.listener.onFloatAction();
        }
    }
}
