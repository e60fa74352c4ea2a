/*
 * Dialog button that calls stopAgentSession on the activity before finishing it, and sets no
 * result for the caller.
 */
package com.landavan.android.simple.config.tabs;

import android.content.DialogInterface;

class ConfirmExitListener implements DialogInterface.OnClickListener {
    final HtKaiHuVideoActivity activity;

    ConfirmExitListener(HtKaiHuVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.stopAgentSession();
        this.activity.finish();
    }
}
