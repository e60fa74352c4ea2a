/*
 * Reports each dismissal of a CommonDialog to onDismiss, whether it comes from a button, the close
 * control or the back key; a null callback is skipped.
 */
package com.landavan.common.widget;

import android.content.DialogInterface;

class CommonDismissListener implements DialogInterface.OnDismissListener {
    
    private final CommonDialogCallback callback;
    
    CommonDismissListener(CommonDialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (callback != null) {
            callback.onDismiss();
        }
    }
}
