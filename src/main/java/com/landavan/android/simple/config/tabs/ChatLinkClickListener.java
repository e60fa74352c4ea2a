/*
 * Starts the PalmChatLayout activity on top of the web activity when the link view is clicked,
 * with no extras put into the intent.
 */
package com.landavan.android.simple.config.tabs;

import android.content.Intent;
import android.view.View;

import com.landavan.rtdl.palmhall.layout.PalmChatLayout;

/*
*在线客服
*/
class ChatLinkClickListener implements View.OnClickListener {

	final HtWebKaiHuActivity	activity;

	ChatLinkClickListener(HtWebKaiHuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, PalmChatLayout.class);
		activity.startActivity(intent);
	}
}
