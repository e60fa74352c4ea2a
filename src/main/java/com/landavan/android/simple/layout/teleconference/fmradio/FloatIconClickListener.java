/*
 * Click handler for the floating window's state icon that switches it between expanded and closed.
 */
package com.landavan.android.simple.layout.teleconference.fmradio;

import android.view.View;

import com.landavan.android.simple.util.AudioPlayer;

class FloatIconClickListener implements View.OnClickListener {

    FloatWindow owner;

    FloatIconClickListener(FloatWindow floatWindow) {
        this.owner = floatWindow;
    }

	@Override
    public void onClick(View v) {
        // The icon's Boolean tag is true while expanded. Tapping then pauses any playing audio and
        // removes the window; otherwise the panel expands.
        if ((Boolean) owner.stateIcon.getTag()) {
            if (AudioPlayer.getInstance().isPlaying()) {
                AudioPlayer.getInstance().pause();
            }
            owner.dismiss();
            FloatWindow.floatView = null;
        } else {
            owner.expand();
        }
    }
}
