/*
 * Maps a press on the first dialog option to MessageDialog.onButtonClick with index 0, whatever
 * index Android passes in.
 */
package com.landavan.android.simple.base;

import android.content.DialogInterface;

class FirstOptionClickListener implements DialogInterface.OnClickListener {
    final MessageDialog dialog;

    FirstOptionClickListener(final MessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int n) {
        this.dialog.onButtonClick(dialogInterface, 0);
    }

}
