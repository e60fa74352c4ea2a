/*
 * Dialog button that finishes the activity directly, without the stopAgentSession call that
 * ConfirmExitListener and ExitResultClickListener make first.
 */
package com.landavan.android.simple.config.tabs;

import android.content.DialogInterface;

class ExitClickListener implements DialogInterface.OnClickListener {
    final HtKaiHuVideoActivity activity;

    ExitClickListener(HtKaiHuVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
    }
}
