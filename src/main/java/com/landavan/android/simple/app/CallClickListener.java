/*
 * Dialog button listener whose click starts a phone call to the stored number from the current
 * activity.
 */
package com.landavan.android.simple.app;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class CallClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The number is appended to a tel: URI as it is; ACTION_CALL dials at once and needs the
        // CALL_PHONE permission.
        Intent it = new Intent(
                Intent.ACTION_CALL,
                Uri.parse("tel:" + phoneNumber));
        AppController.currentActivity.startActivity(it);
    }

    private final String phoneNumber;
    final ViewGroupBase owner;

    CallClickListener(ViewGroupBase viewGroupBase, String s) {
        owner = viewGroupBase;
        phoneNumber = s;
    }
}
