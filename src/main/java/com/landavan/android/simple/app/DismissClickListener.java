/*
 * Dialog button listener whose click does nothing beyond what the dialog itself does when a button
 * is pressed.
 */
package com.landavan.android.simple.app;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }

    final ViewGroupBase owner;

    DismissClickListener(ViewGroupBase viewGroupBase) {
        owner = viewGroupBase;
    }
}
