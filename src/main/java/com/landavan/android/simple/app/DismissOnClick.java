/*
 * Click handler that closes the host's current popup window and touches no other state.
 */
package com.landavan.android.simple.app;

import android.view.View;

class DismissOnClick implements View.OnClickListener {
    final AppController host;

    DismissOnClick(AppController host_) {
        this.host = host_;
    }

    @Override
    public void onClick(View v) {
        this.host.popupWindow.dismiss();
    }
}
