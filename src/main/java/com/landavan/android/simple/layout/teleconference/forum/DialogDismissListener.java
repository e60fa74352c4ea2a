/*
 * Click handler for the tips dialog's confirm button: it has the forum layout send its meeting
 * event, then dismisses the loading dialog.
 */
package com.landavan.android.simple.layout.teleconference.forum;

import android.view.View;

/** 
 * 对话框隐藏监听事件
 */
class DialogDismissListener implements View.OnClickListener {
	final ForumHandler handler;
	
	DialogDismissListener(ForumHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(View v) {
		handler.activity.sendMeetingEvent();
		handler.activity.loadingDialog.dismiss();
	}


}
