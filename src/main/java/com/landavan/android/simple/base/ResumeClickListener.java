/*
 * Clears the MessageDialog and closes it, first setting the mShowing flag back to true after
 * NextClickListener set it false.
 */
package com.landavan.android.simple.base;

import android.content.DialogInterface;

import com.landavan.android.simple.tool.Logger;

import java.lang.reflect.Field;

class ResumeClickListener implements DialogInterface.OnClickListener {
    final MessageDialog dialog;

    ResumeClickListener(final MessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int n) {
        try {
            // Mark the dialog as showing again so that cancel() actually closes it
            final Field declaredField = dialogInterface.getClass().getSuperclass().getDeclaredField("mShowing");
            declaredField.setAccessible(true);
            declaredField.set(dialogInterface, true);
            // clearAll sits in the same try as the reflection, so it is skipped if that throws.
            this.dialog.clearAll();
        } catch (Exception ex) {
            Logger.log("error", Logger.getStackTrace(ex));
        }
        // cancel runs whether or not the flag could be restored.
        dialogInterface.cancel();
    }

}
