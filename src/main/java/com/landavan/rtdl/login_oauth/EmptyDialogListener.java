/*
 * Dialog callback whose cancel, confirm and dismiss hooks all do nothing, so BindHandler's error
 * dialog simply closes.
 */
package com.landavan.rtdl.login_oauth;

import com.landavan.common.widget.CommonDialogCallback;

class EmptyDialogListener implements CommonDialogCallback {

	final BindHandler handler;
	EmptyDialogListener(BindHandler handler){
		this.handler = handler;
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onConfirm() {
	}

	@Override
	public void onDismiss() {
	}
}
