/*
 * Moves a paged MessageDialog back one message on click, wrapping from the first message to the
 * last, and keeps the dialog open instead of letting the button close it.
 */
package com.landavan.android.simple.base;

import android.content.DialogInterface;

import com.landavan.android.simple.tool.Logger;

import java.lang.reflect.Field;

class PreviousItemListener implements DialogInterface.OnClickListener {
	final MessageDialog dialog;

	PreviousItemListener(MessageDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int button) {
		MessageDialog messageDialog = dialog;
		// Example: with 5 messages, index 1 becomes 0 and wraps to 5.
		int idx = --messageDialog.currentIndex;
		if (idx < 1)
			dialog.currentIndex = dialog.messages.size();
		try {
			// Clearing mShowing makes the dismissal after the click do nothing.
			Field field = dialogInterface.getClass().getSuperclass().getDeclaredField("mShowing");
			field.setAccessible(true);
			field.set(dialogInterface, false);
		} catch (Exception ex) {
			Logger.log("error", Logger.getStackTrace(ex));
		}
		dialog.refreshContent();
	}

}
