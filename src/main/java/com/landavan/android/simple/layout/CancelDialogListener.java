package com.landavan.android.simple.layout;

import android.content.DialogInterface;

/**
 * Negative button of WebPageView2.showBrowserDialog: only closes the dialog.
 */
class CancelDialogListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
