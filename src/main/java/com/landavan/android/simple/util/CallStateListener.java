/*
 * Pauses the shared player on any call-state change, including a return to idle, whenever it is
 * playing.
 */
package com.landavan.android.simple.util;

import android.telephony.PhoneStateListener;

class CallStateListener extends PhoneStateListener {

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        if (AudioPlayer.instance != null && AudioPlayer.instance.isPlaying()) {
            AudioPlayer.instance.pause();
        }

        super.onCallStateChanged(state, incomingNumber);
    }
}
