/*
 * Send button: only non-empty editor text goes on to sendMessage, and empty text shows a short
 * toast instead; text made only of spaces counts as non-empty.
 */
package com.landavan.android.simple.config.tabs;

import android.view.View;
import android.widget.Toast;

/**
 * 发送信息
 *
 */
class SendClickListener implements View.OnClickListener {

	final TztHtTmpChatWindowActivity	activity;

	SendClickListener(TztHtTmpChatWindowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		if (!activity.textEditor.getText().toString().equals("")) {
			activity.sendMessage();
		} else {
			Toast.makeText(activity, "发送内容为空", Toast.LENGTH_SHORT).show();
		}
	}
}
