/*
 * Callback passed with the system-prompt dialog that LoginMessageHandler shows; confirm, dismiss
 * and cancel each return without any action.
 */
package com.landavan.android.simple.config.tabs;

import com.landavan.common.widget.CommonDialogCallback;

class LoginDialogCallback implements CommonDialogCallback {
    final LoginMessageHandler owner;

    LoginDialogCallback(LoginMessageHandler owner) {
        this.owner = owner;
    }


    @Override
    public void onConfirm() {
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public void onCancel() {
    }
}
