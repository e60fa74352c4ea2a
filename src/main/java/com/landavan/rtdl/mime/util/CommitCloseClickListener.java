/*
 * Close-icon handler for the commit result dialog: it only dismisses the dialog and sends no
 * message to the owner's Handler.
 */
package com.landavan.rtdl.mime.util;

import android.view.View;

class CommitCloseClickListener implements View.OnClickListener {

	final CommitResultDialog handler;
	
	private final TimeWindowDialog dialog;
	
	CommitCloseClickListener(CommitResultDialog handler, TimeWindowDialog dialog) {
		this.handler = handler;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
