/*
 * OK button of the trade dialog: reports onConfirm first, then cancels the dialog, which also
 * brings onDismiss; the callback must not be null.
 */
package com.landavan.common.widget;

import android.app.AlertDialog;
import android.view.View;

class TradeOkListener implements View.OnClickListener {
    
    private final CommonDialogCallback callback;
    
    private final AlertDialog dialog;
    
    TradeOkListener(CommonDialogCallback callback, AlertDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

	@Override
    public void onClick(View v) {
        callback.onConfirm();
        dialog.cancel();
    }
}
