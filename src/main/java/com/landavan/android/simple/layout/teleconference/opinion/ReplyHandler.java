/*
 * Handles messages from the reply list's adapter, switching on m.what. 4369 hands a note's origin
 * URL to the host view group. 4370 and 4373 take a MeetingDetail, and 4372 takes a MeetingSummary;
 * both copy its post id, topic type and topic id onto the owner, where the owner's text getters
 * return them. 4370 and 4373 then open popup 1703, and 4372 opens the publish screen.
 */
package com.landavan.android.simple.layout.teleconference.opinion;

import android.os.Handler;
import android.os.Message;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.layout.teleconference.data.MeetingDetail;
import com.landavan.android.simple.layout.teleconference.data.MeetingSummary;
import com.landavan.android.simple.tool.Logger;

class ReplyHandler extends Handler {
	final ReplyListView owner;

	ReplyHandler(ReplyListView owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message m) {
		switch (m.what) {
		case 4369:
			MeetingSummary obj = (MeetingSummary) m.obj;
			owner.globals.toViewGroup(owner.hostView).handleAction(owner, -1, obj.originUrl);
			Logger.log("wn", "Isend jumpto " + obj.originUrl);
			break;
		case 4370:
		case 4373:
			MeetingDetail meetingDetail = (MeetingDetail) m.obj;
			owner.postId = meetingDetail.getId();
			owner.topicType = meetingDetail.getTopicType();
			owner.topicIdValue = meetingDetail.getTopicId();
			// True only when the topic id is exactly "1"; the flag is passed to the popup.
			Boolean isMainI = owner.topicIdValue.equals("1");
			AppController.getInstance().showPopup(1703,
					owner,
					new PageConfig(0, 0, AppController.getInstance().displayWidth,
							AppController.getInstance().displayHeight),
					null, isMainI);
			break;
		case 4372:
			// Kept on the owner so the note being answered is still known after the publish screen
			// opens.
			owner.replyNote = (MeetingSummary) m.obj;
			owner.postId = owner.replyNote.getId();
			owner.topicType = owner.replyNote.getTopicType();
			owner.topicIdValue = owner.replyNote.getTopicId();
			boolean isMainI1 = owner.replyNote.getTopicId().equals("1");
			// replyAction is set to 2 in the ReplyListView constructor and used here as the
			// publish request code.
			owner.openPublish(owner.replyAction, "回复", isMainI1, 0);
			break;
		default:
			break;
		}
	}
}
