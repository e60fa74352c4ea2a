/*
 * Advances the dialog to its next message, wrapping after the last, and redraws it while keeping
 * the dialog open.
 */
package com.landavan.android.simple.base;

import android.content.DialogInterface;

import com.landavan.android.simple.tool.Logger;

import java.lang.reflect.Field;

class NextClickListener implements DialogInterface.OnClickListener {
    final MessageDialog dialog;

    NextClickListener(final MessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int n) {
        MessageDialog dialog = this.dialog;
        dialog.currentIndex += 1;
        // currentIndex is 1-based: with 3 messages, 3 becomes 4 and wraps to 1.
        if (this.dialog.currentIndex > this.dialog.messages.size()) {
            this.dialog.currentIndex = 1;
        }
        try {
            // Pretend the dialog is no longer showing so the button click does not close it
            final Field declaredField = dialogInterface.getClass().getSuperclass().getDeclaredField("mShowing");
            declaredField.setAccessible(true);
            declaredField.set(dialogInterface, false);
        } catch (Exception ex) {
            Logger.log("error", Logger.getStackTrace(ex));
        }
        // The redraw runs even if the reflection step failed and was only logged.
        this.dialog.refreshContent();
    }

}
