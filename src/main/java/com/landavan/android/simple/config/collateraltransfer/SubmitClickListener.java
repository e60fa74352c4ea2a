/*
 * Submit-button handler for ResetPasswordPage; it sends a non-quiet request only when checkInput
 * passes, and a failed check has already shown its dialog.
 */
package com.landavan.android.simple.config.collateraltransfer;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {
    final ResetPasswordPage page;

    SubmitClickListener(ResetPasswordPage resetPasswordPage) {
        page = resetPasswordPage;
    }

    @Override
    public void onClick(View arg0) {
        if (page.checkInput()) {
            page.requestData(false);
        }
    }
}
