/*
 * Turns a click into a call to the supplied PlayerControlListener's onStop. With a null listener
 * the click does nothing, and the helper reference is only stored.
 */
package com.landavan.android.simple.layout.teleconference.fmradio;

import android.view.View;

class CallbackActionClickListener implements View.OnClickListener {
    final FmDialogHelper owner;
    private final PlayerControlListener handlerListener;
    CallbackActionClickListener(FmDialogHelper helper, PlayerControlListener handlerListener) {
    	owner = helper;
        this.handlerListener = handlerListener;
    }

    @Override
    public void onClick(View v) {
        if (handlerListener != null) {
            handlerListener.onStop();
        }
    }
}
