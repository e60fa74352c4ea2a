/*
 * Customer-service link handler: it sends an empty message with what=6 to the owning dialog's
 * Handler and leaves the dialog open.
 */
package com.landavan.rtdl.mime.util;

import android.view.View;

class CommitServiceClickListener implements View.OnClickListener {

	final CommitResultDialog handler;
	
	CommitServiceClickListener(CommitResultDialog handler) {
		this.handler = handler;
	}
	
	@Override
	public void onClick(View v) {
		// 点击联系客服
		handler.handler.sendEmptyMessage(6);
	}
}
