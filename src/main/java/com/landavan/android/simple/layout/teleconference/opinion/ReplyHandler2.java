/*
 * Handles messages for SupportMeView. Messages with what 4370 or 4373 carry a MeetingDetail whose
 * rank, topic and category are stored on the owner before the publish screen opens with request
 * code 13. A 4369 message carries a MeetingSummary whose originUrl goes to the host's action
 * handler and is logged.
 */
package com.landavan.android.simple.layout.teleconference.opinion;

import android.os.Handler;
import android.os.Message;

import com.landavan.android.simple.layout.teleconference.data.MeetingDetail;
import com.landavan.android.simple.layout.teleconference.data.MeetingSummary;
import com.landavan.android.simple.tool.Logger;

class ReplyHandler2 extends Handler {
	final SupportMeView owner;

	ReplyHandler2(SupportMeView supportMeView) {
		owner = supportMeView;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 4370:
		case 4373:
			MeetingDetail meetingdetail = (MeetingDetail) msg.obj;
			owner.meetingId = meetingdetail.getRank();
			owner.postId = meetingdetail.getTopic();
			owner.commentType = meetingdetail.getCategory();
			boolean flag = true;
			// The flag passed to openPublish is true exactly when the category is "1".
			if (meetingdetail.getCategory().equals("1"))
				flag = true;
			else
				flag = false;
			owner.openPublish(13, "\u56DE\u590D", flag, 0);
			break;

		case 4369:
			// 跳转到原文链接
			MeetingSummary meetingsummary = (MeetingSummary) msg.obj;
			owner.globals.toViewGroup(owner.hostView).handleAction(owner, -1, meetingsummary.originUrl);
			Logger.info("tk", (new StringBuilder("Isend jumpto ")).append(
					meetingsummary.originUrl).toString());
			break;
		}
	}
}
