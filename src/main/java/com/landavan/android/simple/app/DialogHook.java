package com.landavan.android.simple.app;

import android.content.Context;

import com.landavan.android.simple.base.FormEvents;

/**
 * Lets a UI flavour show MessageDialog's messages its own way. A hook that returns true has shown
 * the message, and no AlertDialog is built. AppConfig hands out the flavour's Config when it
 * implements this.
 */
public interface DialogHook {

	boolean handleDialog(Context context, FormEvents events, int dialogType, String title, String message, int optionType);

	boolean handleShareDialog(Context context, FormEvents events, int dialogType, String title, String message, int optionType, String extra);
}
