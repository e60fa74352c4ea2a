/*
 * Closes and forgets the host's popup on any key event, then returns false so the key still
 * reaches other handlers.
 */
package com.landavan.android.simple.app;

import android.view.KeyEvent;
import android.view.View;

class PopupKeyListener implements View.OnKeyListener {
    final AppController host;

    PopupKeyListener(AppController host_) {
        this.host = host_;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (this.host.popupWindow != null) {
            this.host.popupWindow.dismiss();
            this.host.popupWindow = null;
        }
        return false;
    }
}
