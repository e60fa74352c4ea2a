/*
 * Handles a dialog button click with an empty body; the stored activity reference is never read.
 */
package com.landavan.android.simple.config.tabs;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final HtWebKaiHuActivity activity;

    CancelDialogListener(HtWebKaiHuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
