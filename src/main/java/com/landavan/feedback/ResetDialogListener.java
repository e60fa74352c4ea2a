/*
 * Confirm handler of the upload-success dialog. It recycles and clears the selected bitmaps,
 * resets the form's shared static fields and leaves the form through setItemChecked.
 */
package com.landavan.feedback;

import android.graphics.Bitmap;

import com.landavan.common.widget.CommonDialogCallback;

import java.util.Iterator;

class ResetDialogListener implements CommonDialogCallback {
    final FeedbackHandler handler;
    private final FeedbackLayout activity;

    ResetDialogListener(FeedbackHandler feedbackHandler, FeedbackLayout feedbackLayout) {
        this.handler = feedbackHandler;
        this.activity = feedbackLayout;
    }

    @Override
    public void onConfirm() {
        // Bitmaps are recycled before the list is cleared, because clearing drops the only
        // references the loop can reach.
        Iterator it = this.activity.selectedBitmaps.iterator();
        while (it.hasNext()) {
            ((Bitmap) it.next()).recycle();
        }
        this.activity.selectedBitmaps.clear();
        // These fields are static, so they are reset here to keep the next form from starting with
        // the old count, path or text.
        FeedbackLayout.addedCount = 0;
        FeedbackLayout.imagePath = "";
        FeedbackLayout.feedbackText = "";
        it = this.activity.selectedBitmaps.iterator();
        while (it.hasNext()) {
            ((Bitmap) it.next()).recycle();
        }
        this.activity.setItemChecked(60010, false);
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public void onCancel() {
    }
}
