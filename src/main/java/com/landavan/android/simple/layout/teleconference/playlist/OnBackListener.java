/*
 * Callback run when the playlist's back view is clicked.
 */
package com.landavan.android.simple.layout.teleconference.playlist;

public abstract interface OnBackListener
{
    public abstract void onBack();
}
