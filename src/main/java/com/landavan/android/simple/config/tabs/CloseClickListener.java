/*
 * Close button that finishes the chat activity and, if messages are held, saves them as history
 * under the static currentKfId before dropping them.
 */
package com.landavan.android.simple.config.tabs;

import android.view.View;

/**
 * 关闭聊天按钮监听器
 */
class CloseClickListener implements View.OnClickListener {

	final TztHtTmpChatWindowActivity	activity;

	CloseClickListener(TztHtTmpChatWindowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
		if (activity.messages != null) {
			activity.saveHistory(TztHtTmpChatWindowActivity.currentKfId);
			activity.messages = null;
		}
	}
}
