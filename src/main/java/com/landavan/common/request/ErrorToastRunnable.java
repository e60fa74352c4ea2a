/*
 * Shows an error message as a short toast on the current activity; ProgressCallback posts it
 * through runOnUiThread.
 */
package com.landavan.common.request;

import android.widget.Toast;

import com.landavan.android.simple.app.AppController;

class ErrorToastRunnable implements Runnable {
    final ProgressCallback owner;

    private final String message;

    ErrorToastRunnable(ProgressCallback callback, String msg) {
        owner = callback;
        message = msg;
    }

    @Override
    public void run() {
        // A duration of 0 is Toast.LENGTH_SHORT.
        Toast.makeText(AppController.currentActivity, this.message, 0).show();
    }
}
