/*
 * Confirm action of the account dialog: reports onConfirm first, then dismisses, which does not
 * trigger the cancel listener, so no onCancel follows.
 */
package com.landavan.common.widget;

import android.app.Dialog;
import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    
    private final AccountDialogCallback callback;
    
    private final Dialog dialog;
    
    ConfirmClickListener(AccountDialogCallback callback, Dialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        callback.onConfirm();
        dialog.dismiss();
    }
}
