/*
 * Dialog callback whose confirm, dismiss and cancel all do nothing, so a dialog using it changes
 * no state when closed.
 */
package com.landavan.android.simple.app;

import com.landavan.common.widget.CommonDialogCallback;

class NoOpDialogCallback implements CommonDialogCallback {
    NoOpDialogCallback() {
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
