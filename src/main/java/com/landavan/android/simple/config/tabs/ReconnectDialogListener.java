/*
 * Dialog button listener that starts a new GetAuthCodeThread, passing the activity twice and
 * ignoring which button was pressed.
 */
package com.landavan.android.simple.config.tabs;

import android.content.DialogInterface;

/**
 * 断开连接对话框监听器
 *
 */
class ReconnectDialogListener implements DialogInterface.OnClickListener {

	final TztHtTmpChatWindowActivity	activity;

	ReconnectDialogListener(TztHtTmpChatWindowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		(new GetAuthCodeThread(activity, activity)).start();
	}

}
