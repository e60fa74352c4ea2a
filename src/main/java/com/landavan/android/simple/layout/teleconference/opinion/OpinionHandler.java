/*
 * Handles messages posted by the opinion list's adapter, switching on m.what. 4369 hands the
 * note's origin URL to the host view group, 4370 and 4373 open popup 1703 over the full display,
 * 4371 stores a report item for the tapped note and marks it checked, and 3 copies ids from the
 * message bundle onto the owner before opening the publish screen. The ids copied in case 3 are
 * the ones OpinionListView.onActivityResult later reads when request 1001 returns.
 */
package com.landavan.android.simple.layout.teleconference.opinion;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.cache.ReportItem;
import com.landavan.android.simple.cache.ReportItemCache;
import com.landavan.android.simple.layout.teleconference.data.MeetingSummary;
import com.landavan.android.simple.tool.Logger;

class OpinionHandler extends Handler {
	final OpinionListView owner;

	OpinionHandler(OpinionListView owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message m) {
		switch (m.what) {
		case 4369:
			MeetingSummary obj = (MeetingSummary) m.obj;
			// The owner's host view resolves to a view group that performs action -1 with the
			// note's origin URL.
			owner.globals.toViewGroup(owner.hostView).handleAction(owner, -1, obj.originUrl);
			Logger.log("wn", "Isend jumpto " + obj.originUrl);
			break;
		case 4370:
		case 4373:
			// The popup flag is true only when the note's topic id is exactly "1".
			Boolean isMainI = ((MeetingSummary) m.obj).getTopicId().equals("1");
			AppController.getInstance().showPopup(1703,
					owner,
					new PageConfig(0, 0, AppController.getInstance().displayWidth,
							AppController.getInstance().displayHeight),
					null, isMainI);
			break;
		case 4371:
			MeetingSummary note = (MeetingSummary) m.obj;
			// A topic id that is empty or not a number, such as "" or "abc", leaves id at 0 and
			// takes the else branch.
			int id = 0;
			try {
				id = Integer.parseInt(note.getTopicId());
			} catch (Exception e) {
				id = 0;
			}
			if (id > 0) {
				// Joins topicType, topicId and splitId with commas, as PostDetailView reads them,
				// for example "2,12,0".
				String params = note.getTopicType() + "," + note.getTopicId() + "," + note.getSplitId();
				ReportItemCache.getInstance().store(65015,
						new ReportItem(params));
				owner.setItemChecked(65015, true);
			} else {
				// Without a usable numeric topic id, the whole note object is stored under 50310
				// instead of the comma-joined ids.
				ReportItemCache.getInstance().store(50310, new ReportItem(note));
				owner.setItemChecked(50310, true);
			}
			break;
		case 3:
			// Case 3 needs a data bundle with "topicId", "postId" and "topicType" set, because
			// onActivityResult publishes with these fields.
			Bundle b = m.getData();
			owner.topicId = b.getString("topicId");
			owner.postId = b.getString("postId");
			owner.topicType = b.getString("topicType");
			// Request code 1001 is the one onActivityResult accepts.
			owner.openPublish(1001, "回复", true, 0);
			break;
		default:
			break;
		}
	}
}
