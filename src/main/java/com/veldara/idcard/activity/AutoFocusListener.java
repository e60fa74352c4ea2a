/*
 * Receives camera autofocus results for the bank card screen and takes no action on them, whether
 * focus succeeded or not.
 */
package com.veldara.idcard.activity;

import android.hardware.Camera;

class AutoFocusListener implements Camera.AutoFocusCallback {

    final BankCardCaptureActivity activity;

    AutoFocusListener(BankCardCaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
    }
}
