/*
 * Three outcomes of the auto-play permission dialog, implemented by PlayStateCallback.
 */
package com.landavan.android.simple.layout.teleconference.fmradio;

public interface PlayStateListener {
    void onPlayAllowed();
    void onPlayAllowedOnce();
    void onPlayDenied();
}
