/*
 * Handles the confirm button of a MessageDialog. With the share box checked, it adds a remark to
 * the dialog's errorKey and sends it to the handler, which must be a TradeOrderPanel. Every
 * non-null click dismisses the dialog.
 */
package com.landavan.android.simple.base;

import android.view.View;

import com.landavan.android.simple.layout.TradeOrderPanel;

class RemarkConfirmListener implements android.view.View.OnClickListener {

	final MessageDialog messageDialog;

	private final com.landavan.android.simple.base.FormEvents handler;

	RemarkConfirmListener(MessageDialog messagedialog, com.landavan.android.simple.base.FormEvents formevents1) {
		super();
		messageDialog = messagedialog;
		handler = formevents1;
	}

	@Override
	public void onClick(final View widget) {
		if(widget != null) {
			if(messageDialog.shareCheck.isChecked()) {
				MessageDialog messagedialog = messageDialog;
				// Example: errorKey "k=1" with the note box checked and note "hi" becomes
				// "k=1\r\nremark=hi", and with it unchecked becomes "k=1\r\nremark=". The result
				// is stored back on the dialog before it is sent.
				messagedialog.errorKey = (new StringBuilder(String.valueOf(messageDialog.errorKey))).append("\r\nremark=").append((messageDialog.noteCheck.isChecked() ? messageDialog.noteEdit.getText() : "")).toString();
				((TradeOrderPanel) handler).requestEntrustAction(messageDialog.dialogType, true, messageDialog.errorKey);
			}
			messageDialog.dialog.dismiss();
		}
	}
}
