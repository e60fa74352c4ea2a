/*
 * Positive button of the give-up dialog: it reaches the activity through the owning
 * GiveUpClickListener, stops the agent session and finishes without a result.
 */
package com.landavan.android.simple.config.tabs;

import android.content.DialogInterface;

class ConfirmGiveUpListener implements DialogInterface.OnClickListener {
    final GiveUpClickListener owner;

    ConfirmGiveUpListener(GiveUpClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.owner.activity.stopAgentSession();
        this.owner.activity.finish();
    }
}
