/*
 * Callback that LinkMovementMethod invokes when a touch is released over no clickable span.
 */
package com.landavan.android.simple.layout.teleconference.util;

public interface OnTapOutsideListener {
    void onTapOutside();
}
