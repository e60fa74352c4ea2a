/*
 * Main-button handler for the commit result dialog: it posts what=5 to the owner's Handler when
 * result is "0" and what=4 otherwise, then dismisses the dialog.
 */
package com.landavan.rtdl.mime.util;

import android.os.Message;
import android.view.View;

class CommitRetryClickListener implements View.OnClickListener {

	final CommitResultDialog handler;
	
	private final TimeWindowDialog dialog;
	
	CommitRetryClickListener(CommitResultDialog handler, TimeWindowDialog dialog) {
		this.handler = handler;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		Message msg = Message.obtain();
		if (handler.result.equals("0")) {
			msg.what = 5;
		} else {
			msg.what = 4;
		}
		// The message is sent before dismissing, so the Handler receives it even though the dialog
		// closes.
		handler.handler.sendMessage(msg);
		dialog.dismiss();
	}
}
