/*
 * Closes the broadcast dialog. The previous and next buttons leave the dialog's private mShowing
 * flag false, so it is set back to true to let cancel() dismiss it. A failed field lookup is
 * logged and cancel still runs.
 */
package com.landavan.android.simple.ui;

import android.content.DialogInterface;

import com.landavan.android.simple.tool.Logger;

import java.lang.reflect.Field;

class CloseDialogListener implements DialogInterface.OnClickListener {
    final BroadcastForm form;

    CloseDialogListener(BroadcastForm form) {
        this.form = form;
    }

    @Override
    public void onClick(DialogInterface dialog,int id) {
        try {
            // Restores the showing flag so the dialog can be closed
            Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(dialog,Boolean.valueOf(true));
        }
        catch(Exception e) {
            Logger.log("error",Logger.getStackTrace(e));
        }
        dialog.cancel();
    }
}
