/*
 * Play and stop callbacks; ActionClickListener calls onPlay on a click.
 */
package com.landavan.android.simple.layout.teleconference.fmradio;

public interface PlayerControlListener {
    void onPlay();
    void onStop();
}
