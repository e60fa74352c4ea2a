/*
 * Callbacks from AudioPlayer for progress, error codes, preparation, completion and early stops.
 */
package com.landavan.android.simple.util;

public interface PlayerListener {
    public void onProgress(double progress, int currentPosition);

    public void onError(int errorCode);

    public void onPrepared();

    public void onPlaybackCompleted();

    public void onInterrupted(int currentPosition);
}
