/*
 * Dialog callback attached to the upload-failure dialog that FeedbackHandler shows. All three
 * callbacks are empty, so closing that dialog keeps the typed text and the selected images for
 * another try.
 */
package com.landavan.feedback;

import com.landavan.common.widget.CommonDialogCallback;

class CloseDialogListener implements CommonDialogCallback {
    final FeedbackHandler handler;

    CloseDialogListener(FeedbackHandler feedbackHandler) {
        this.handler = feedbackHandler;
    }

    @Override
    public void onConfirm() {
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public void onCancel() {
    }
}
