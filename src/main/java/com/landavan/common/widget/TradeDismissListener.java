/*
 * Reports each close of the trade dialog, from either button or the back key, to onDismiss when a
 * callback exists.
 */
package com.landavan.common.widget;

import android.content.DialogInterface;

class TradeDismissListener implements DialogInterface.OnDismissListener {
    
    private final CommonDialogCallback callback;
    
    TradeDismissListener(CommonDialogCallback callback) {
        this.callback = callback;
    }

	@Override
    public void onDismiss(DialogInterface dialog) {
	    if (callback != null) {
            callback.onDismiss();
        }
    }
}
