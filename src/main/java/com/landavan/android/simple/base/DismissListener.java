/*
 * When the dialog is dismissed, reports it to MessageDialog.onButtonClick with a null dialog and
 * index 0, the same index the first option uses.
 */
package com.landavan.android.simple.base;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnDismissListener {
    final MessageDialog dialog;

    DismissListener(final MessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        this.dialog.onButtonClick(null, 0);
    }

}
