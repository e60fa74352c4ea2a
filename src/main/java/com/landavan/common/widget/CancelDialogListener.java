/*
 * Handles the common dialog's cancel button by cancelling whichever dialog CommonDialog last
 * showed, then reporting onCancel if a callback was given.
 */
package com.landavan.common.widget;

import android.view.View;

class CancelDialogListener implements View.OnClickListener {
    
    private final CommonDialogCallback callback;
    
    CancelDialogListener(CommonDialogCallback callback) {
        this.callback = callback;
    }
    
    @Override
    public void onClick(View v) {
        if (CommonDialog.currentDialog != null) {
            CommonDialog.currentDialog.cancel();
        }

        if (callback != null) {
            callback.onCancel();
        }
    }
}
