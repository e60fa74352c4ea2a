/*
 * Only confirmation does anything: it restarts login on the layout reached through the logout
 * listener, while cancel and dismiss leave the current account untouched.
 */
package com.landavan.weakaccount.layout;

import com.landavan.common.widget.CommonDialogCallback;

class LogoutDialogCallback implements CommonDialogCallback {

    final LogoutClickListener logoutClickListener;
    LogoutDialogCallback(LogoutClickListener listener) {
        this.logoutClickListener = listener;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onConfirm() {
        this.logoutClickListener.weakAccountMineLayout.startLogin();
    }

    @Override
    public void onDismiss() {
    }
}
