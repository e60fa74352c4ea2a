/*
 * Cancel-icon handler for the time choice dialog: it dismisses the dialog without writing any
 * preference, then calls the owner's callback onCancel when one was supplied.
 */
package com.landavan.rtdl.mime.util;

import android.view.View;

class TimeCancelClickListener implements View.OnClickListener {

	final TimeChoiceDialog handler;
	
	private final StyledDialog dialog;
	
	TimeCancelClickListener(TimeChoiceDialog handler, StyledDialog dialog) {
		this.handler = handler;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
		if(handler.callback != null){
			handler.callback.onCancel();
		}
	}
}
