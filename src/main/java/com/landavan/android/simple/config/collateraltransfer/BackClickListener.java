/*
 * Back-button handler for ResetPasswordPage that hides the soft keyboard for the page's root
 * window and then calls page.onBack().
 */
package com.landavan.android.simple.config.collateraltransfer;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class BackClickListener implements View.OnClickListener {
    final ResetPasswordPage page;

    BackClickListener(ResetPasswordPage resetPasswordPage) {
        page = resetPasswordPage;
    }

    @Override
    public void onClick(View arg0) {
        InputMethodManager imm = (InputMethodManager) page.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // rootView is assigned in onShow, so this only works after the page has been shown.
        imm.hideSoftInputFromWindow(page.rootView.getWindowToken(), 0);
        page.onBack();
    }
}
