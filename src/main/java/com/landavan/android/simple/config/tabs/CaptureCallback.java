/*
 * Callback for captured image bytes and autofocus outcomes; AutoFocusListener calls onFocusResult.
 */
package com.landavan.android.simple.config.tabs;

public interface CaptureCallback {
    void onDataReceived(byte[] data);
    void onFocusResult(boolean success);
}
