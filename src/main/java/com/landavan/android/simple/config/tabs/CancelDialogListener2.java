/*
 * Dialog button listener whose click does nothing, so the button triggers no action of its own.
 */
package com.landavan.android.simple.config.tabs;

import android.content.DialogInterface;

class CancelDialogListener2 implements DialogInterface.OnClickListener {

	final TztHtTmpChatWindowActivity	activity;

	CancelDialogListener2(TztHtTmpChatWindowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
