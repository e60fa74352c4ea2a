/*
 * Forwards a cancel of the account dialog, such as the back key or an outside tap, to onCancel;
 * the callback must not be null.
 */
package com.landavan.common.widget;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener {
    
    private final AccountDialogCallback callback;
    
    CancelListener(AccountDialogCallback callback) {
        this.callback = callback;
    }

    public void onCancel(DialogInterface dialog) {
        callback.onCancel();
    }
    
}
