/*
 * Does the post detail page's UI work on the handler's thread: delete results (3, 4), the list
 * update after a page of notes is parsed (16), and choosing a reply target (8, 24, 4370). Messages
 * 3 and 4 come from DeleteResultCallback and 16 from PostDetailView.parse. handler19 is also
 * handed to PointContentAdapter2. Each reply path first sets owner.postId, which getPrefixText
 * later gives to the 101307 reply request.
 */
package com.landavan.android.simple.layout.teleconference.opinion;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.cache.ReportItem;
import com.landavan.android.simple.cache.ReportItemCache;
import com.landavan.android.simple.layout.teleconference.adapter.PointContentAdapter2;
import com.landavan.android.simple.layout.teleconference.data.MeetingDetail;
import com.landavan.android.simple.layout.teleconference.data.MeetingExtra;
import com.landavan.android.simple.layout.teleconference.data.MeetingSummary;
import com.landavan.android.simple.base.PageConfig;

class DetailHandler extends Handler {
    final PostDetailView owner;

    DetailHandler(PostDetailView view) {
        this.owner = view;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 3:
                Toast.makeText(owner.getContext(), "删除成功", Toast.LENGTH_SHORT).show();
                // After a successful delete, "0" is stored under key 50300, where closing stores
                // "1", before the page is left.
                ReportItemCache.getInstance().store(50300, new ReportItem("0"));
                owner.onBack();
                break;
            case 4:
                Toast.makeText(owner.getContext(), "删除失败", Toast.LENGTH_SHORT).show();
                break;
            case 6:
                // msg.obj is cast to String, so whoever sends message 6 must attach one.
                ReportItemCache.getInstance().store(50300, new ReportItem((String) msg.obj, ""));
                owner.setItemChecked(50300, true);
                break;
            case 8: {
                // getTopic holds the refer's id attribute under NoteXmlCallback's mapping, so
                // postId becomes the id of the refer being answered.
                MeetingDetail refer = (MeetingDetail) msg.obj;
                owner.postId = refer.getTopic();
                AppController.getInstance().showPopup(1703, owner, new PageConfig(0, 0, AppController.getInstance().displayWidth,
                        AppController.getInstance().displayHeight), null
                        , false);
                break;
            }
            case 16:
                // Loading indicators stop even when the response held no notes, and in that case
                // nothing else changes.
                owner.stopListLoading();
                if (owner.notes != null && owner.notes.size() > 0) {
                    // Only the first parsed note is used, and its refer list feeds the adapter.
                    if (((MeetingSummary) owner.notes.get(0)).getRefers() != null && ((MeetingSummary) owner.notes.get(0)).getRefers().size() > 0) {
                        if (owner.adapter == null) {
                            // The first non-empty page builds the adapter with its flag set to
                            // true.
                            owner.adapter = new PointContentAdapter2(owner.getContext(), ((MeetingSummary) owner.notes.get(0)).getRefers(), true, owner.post, owner.handler19, owner);
                            owner.listView15.setAdapter(owner.adapter);
                        } else if (owner.refreshing) {
                            owner.adapter.refreshData(((MeetingSummary) owner.notes.get(0)).getRefers(), owner.post);
                        } else {
                            owner.adapter.addReplies(((MeetingSummary) owner.notes.get(0)).getRefers());
                        }
                    } else {
                        // With no refers, the list gets a fresh adapter built with the flag false.
                        // The field is then cleared, so the next non-empty page builds a new
                        // adapter instead of appending to this one. The footer is hidden, so
                        // load-more is not offered.
                        owner.adapter = new PointContentAdapter2(owner.getContext(), ((MeetingSummary) owner.notes.get(0)).getRefers(), false, owner.post, owner.handler19, owner);
                        owner.listView15.setAdapter(owner.adapter);
                        owner.adapter = null;
                        owner.listView15.hideFooter();
                    }
                }
                break;
            case 24: {
                MeetingExtra sub = (MeetingExtra) msg.obj;
                // The sub's id comes from the id attribute of a sub element, so postId becomes
                // that sub's id.
                owner.postId = sub.getId();
                AppController.getInstance().showPopup(1703, owner, new PageConfig(0, 0, AppController.getInstance().displayWidth, AppController.getInstance().displayHeight),
                        null, false);
                break;
            }
            case 4370:
                // Here msg.obj is the target id itself; after openPublish,
                // PostDetailView.onActivityResult sends any returned text as the reply to this
                // postId.
                owner.postId = (String) msg.obj;
                owner.openPublish(13, "回复", false, 0);
        }

    }
}
