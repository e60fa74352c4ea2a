/*
 * Negative button of the give-up dialog built by GiveUpClickListener; its empty body leaves the
 * session running while the dialog closes.
 */
package com.landavan.android.simple.config.tabs;

import android.content.DialogInterface;

class CancelGiveUpListener implements DialogInterface.OnClickListener {
    final GiveUpClickListener owner;

    CancelGiveUpListener(GiveUpClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
