/*
 * Maps a press on the third dialog option to MessageDialog.onButtonClick with index 2, whatever
 * index Android passes in.
 */
package com.landavan.android.simple.base;

import android.content.DialogInterface;

class ThirdOptionClickListener implements DialogInterface.OnClickListener {
    final MessageDialog dialog;

    ThirdOptionClickListener(final MessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int n) {
        this.dialog.onButtonClick(dialogInterface, 2);
    }

}
