/*
 * Clears the typed digits and their asterisks; LoginResultCallback.onError posts it with
 * runOnUiThread because clearInput changes TextViews.
 */
package com.landavan.common.widget;

class HideKeypadRunnable implements Runnable {
    final LoginResultCallback loginCallback;

    HideKeypadRunnable(LoginResultCallback loginResultCallback) {
        this.loginCallback = loginResultCallback;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.loginCallback.manager.clearInput();
    }
}
