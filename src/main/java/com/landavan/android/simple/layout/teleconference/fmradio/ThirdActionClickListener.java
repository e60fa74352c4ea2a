/*
 * Turns a click into a call to the supplied PlayStateListener's onPlayDenied, and does nothing
 * when that listener is null.
 */
package com.landavan.android.simple.layout.teleconference.fmradio;

import android.view.View;

class ThirdActionClickListener implements View.OnClickListener {
    final FmDialogHelper owner;
    private final PlayStateListener listener;

    ThirdActionClickListener(FmDialogHelper helper, PlayStateListener listener) {
    	owner = helper;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onPlayDenied();
        }
    }
}
