/*
 * Dialog button handler whose empty onClick changes nothing in the activity; pressing it only
 * closes the dialog.
 */
package com.landavan.android.simple.config.tabs;

import android.content.DialogInterface;

class VideoDialogDismissListener implements DialogInterface.OnClickListener {
    final HtKaiHuVideoActivity activity;

    VideoDialogDismissListener(HtKaiHuVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
