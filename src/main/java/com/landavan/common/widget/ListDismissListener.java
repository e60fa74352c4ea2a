/*
 * Reports the list dialog closing to onDismiss; showListDialog builds it only with a non-null
 * callback.
 */
package com.landavan.common.widget;

import android.content.DialogInterface;

class ListDismissListener implements DialogInterface.OnDismissListener {
    
    private final ListDialogCallback callback;
    
    ListDismissListener(ListDialogCallback callback) {
        this.callback = callback;
    }

	@Override
    public void onDismiss(DialogInterface dialog) {
	    callback.onDismiss();
    }
}
