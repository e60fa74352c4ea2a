/*
 * Cancel button of the trade dialog: cancels the dialog, which also leads to onDismiss, then
 * reports onCancel; the callback must not be null.
 */
package com.landavan.common.widget;

import android.app.AlertDialog;
import android.view.View;

class TradeCancelListener implements View.OnClickListener {
    
    private final AlertDialog dialog;
    
    private final CommonDialogCallback callback;
    
    TradeCancelListener(AlertDialog dialog, CommonDialogCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

	@Override
    public void onClick(View v) {
		dialog.cancel();

        callback.onCancel();
    }
}
