/*
 * Handles a dialog button press by dismissing the dialog that received the click, whatever button
 * index was pressed.
 */
package com.landavan.android.simple.base;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final MessageDialog dialog;

    DismissClickListener(final MessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int n) {
        dialogInterface.dismiss();
    }

}
