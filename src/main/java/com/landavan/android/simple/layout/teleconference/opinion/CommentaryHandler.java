/*
 * Handles messages on the Handler that CommentaryMeView gives its CommentaryAdapter, with msg.obj
 * carrying a note or a refer. Code 4369 opens the note's originUrl. Codes 4372 and 4370 copy reply
 * details into the view's replyKey, replyTitle and replyFlag and show popup 1703 sized to the
 * whole display. Code 4373 copies the same refer details but calls openPublish directly. Other
 * codes are ignored.
 */
package com.landavan.android.simple.layout.teleconference.opinion;

import android.os.Handler;
import android.os.Message;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.layout.teleconference.data.MeetingDetail;
import com.landavan.android.simple.layout.teleconference.data.MeetingSummary;
import com.landavan.android.simple.tool.Logger;

class CommentaryHandler extends Handler {
	final CommentaryMeView owner;

	CommentaryHandler(CommentaryMeView owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		String quote;
		switch (msg.what) {
		case 4369:
			MeetingSummary note = (MeetingSummary) msg.obj;

			owner.globals.toViewGroup(owner.hostView).handleAction(owner, -1,
					note.originUrl);

			Logger.log("wn", "评论我 jumpto " + note.originUrl);
			break;
		case 4372:
			owner.lastNote = (MeetingSummary) msg.obj;
			// For a note, replyKey is its topic name, replyTitle its id and replyFlag its topic
			// id. onActivityResult reads these back through the text getters.
			owner.replyKey = owner.lastNote.getTopicName();
			owner.replyTitle = owner.lastNote.getId();
			owner.replyFlag = owner.lastNote.getTopicId();

			quote = owner.replyFlag;
			boolean bool1 = quote.equals("1");

			AppController.getInstance().showPopup(1703, owner,
					new PageConfig(0, 0,
							AppController.getInstance().displayWidth,
							AppController.getInstance().displayHeight),
					null, bool1);
			break;
		case 4373:
			MeetingDetail tulipsRefer = (MeetingDetail) msg.obj;

			// For a refer, rank holds the enclosing note's topic name, topic holds the refer's id
			// and category holds the note's topic type, as CommentaryXmlHandler fills them.
			owner.replyKey = tulipsRefer.getRank();
			owner.replyTitle = tulipsRefer.getTopic();
			owner.replyFlag = tulipsRefer.getCategory();

			boolean returnValue = tulipsRefer.getCategory().equals("1");

			owner.openPublish(owner.replyMode, "回复", returnValue, 0);
			break;
		case 4370:
			MeetingDetail refer = (MeetingDetail) msg.obj;
			owner.replyKey = refer.getRank();
			owner.replyTitle = refer.getTopic();
			owner.replyFlag = refer.getCategory();

			quote = refer.getCategory();
			boolean returnValue1 = quote.equals("1");

			AppController.getInstance().showPopup(1703, owner,
					new PageConfig(0, 0,
							AppController.getInstance().displayWidth,
							AppController.getInstance().displayHeight),
					null, returnValue1);

			break;
		default:
			break;
		}
	}
}
