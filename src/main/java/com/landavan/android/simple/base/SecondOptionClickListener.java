/*
 * Maps a press on the second dialog option to MessageDialog.onButtonClick with index 1, whatever
 * index Android passes in.
 */
package com.landavan.android.simple.base;

import android.content.DialogInterface;

class SecondOptionClickListener implements DialogInterface.OnClickListener {
    final MessageDialog dialog;

    SecondOptionClickListener(final MessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int n) {
        this.dialog.onButtonClick(dialogInterface, 1);
    }

}
