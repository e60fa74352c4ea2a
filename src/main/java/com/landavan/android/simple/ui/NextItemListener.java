/*
 * Moves the broadcast dialog to the next message. Clearing mShowing on the dialog's direct
 * superclass makes the dismiss that follows a button click leave it on screen, then updateDialog
 * rewrites the title and text. A failed lookup is only logged.
 */
package com.landavan.android.simple.ui;

import android.content.DialogInterface;

import com.landavan.android.simple.tool.Logger;

import java.lang.reflect.Field;

class NextItemListener implements DialogInterface.OnClickListener {
    final BroadcastForm form;

    NextItemListener(BroadcastForm form) {
        this.form = form;
    }

    @Override
    public void onClick(DialogInterface dialog,int id) {
        form.currentIndex++;
        // currentIndex is 1-based and wraps: with 3 messages, 3 becomes 4 and then 1, the first
        // message.
        if(form.currentIndex > BroadcastForm.messages.size()) form.currentIndex = 1;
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
