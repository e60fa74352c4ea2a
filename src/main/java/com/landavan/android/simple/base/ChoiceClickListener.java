/*
 * Forwards a dialog button or list-item click to the owning MessageDialog, passing the clicked
 * index unchanged to its notifyCallback.
 */
package com.landavan.android.simple.base;

import android.content.DialogInterface;

class ChoiceClickListener implements DialogInterface.OnClickListener {
    final MessageDialog dialog;

    ChoiceClickListener(final MessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int n) {
        this.dialog.notifyCallback(n);
    }

}
