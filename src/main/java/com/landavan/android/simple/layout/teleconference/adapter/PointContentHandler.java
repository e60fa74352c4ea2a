/*
 * Applies parsed results and starts reply actions on the owning PointContentView's handler thread:
 * message 1 updates the list, while 4370 and 24 prepare a reply.
 */
package com.landavan.android.simple.layout.teleconference.adapter;

import android.os.Handler;
import android.os.Message;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.layout.teleconference.data.MeetingExtra;

class PointContentHandler extends Handler {
    final PointContentView owner;

    /**
     * @param pointContentView
     *            the owning view
     */
    PointContentHandler(PointContentView pointContentView) {
	owner = pointContentView;
    }

    @Override
    public void handleMessage(Message msg) {
	switch (msg.what) {
	case 1:
	    // refreshList runs first, so the refresh and load-more spinners stop and the footer
	    // reflects hasMore even when no refer was parsed.
	    owner.refreshList();
	    if (owner.noteRefer != null) {
		if (owner.adapter == null) {
		    owner.adapter = new PointContentAdapter(owner.getContext(),
			    owner.noteRefer, owner.handler22, owner);
		    owner.pointContentList.setAdapter(owner.adapter);
		} else {
		    // A pull refresh replaces the adapter's refer through setPointItem, while a load-more
		    // appends the new page's replies.
		    if (owner.refreshing) {
			owner.adapter.setPointItem(owner.noteRefer);
		    } else {
			owner.adapter.appendReplies(owner.noteRefer);
		    }
		}
	    }
	    break;
	case 4370:
	    // msg.obj must be the String id of the reply target, and request code 13 is passed to
	    // openPublish.
	    owner.replyTargetId = (String) msg.obj;
	    owner.openPublish(13, "回复", true, 0);
	    break;
	case 24:
	    MeetingExtra replyHolder = (MeetingExtra) msg.obj;
	    // Setting hasPendingReply makes the next getPrefixText return this sub's id instead of the
	    // note id, once.
	    owner.hasPendingReply = true;
	    owner.replyTargetId = replyHolder.getId();
	    AppController.getInstance().showPopup(
		    1703, owner,
		    new PageConfig(0, 0, AppController.getInstance().displayWidth,
			    AppController.getInstance().displayHeight), null,
		    true);
	    break;
	default:
	    break;
	}
    }
}
