/*
 * Moves the broadcast dialog to the previous message. Clearing mShowing on the dialog's direct
 * superclass makes the dismiss that follows a button click leave it on screen, then updateDialog
 * rewrites the title and text. A failed lookup is only logged.
 */
package com.landavan.android.simple.ui;

import android.content.DialogInterface;

import com.landavan.android.simple.tool.Logger;

import java.lang.reflect.Field;

class PreviousItemListener implements DialogInterface.OnClickListener {
    final BroadcastForm form;

    PreviousItemListener(BroadcastForm form) {
        this.form = form;
    }

    @Override
    public void onClick(DialogInterface dialog,int id) {
        form.currentIndex--;
        // With 3 messages, index 1 becomes 0 and wraps to 3, the last message.
        if(form.currentIndex < 1) form.currentIndex = BroadcastForm.messages.size();
        try {
            // Keeps the dialog open after the button click
            Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(dialog,Boolean.valueOf(false));
        }
        catch(Exception e) {
            Logger.log("error",Logger.getStackTrace(e));
        }
        form.updateDialog();
    }
}
