/*
 * Joins the two list requests on the looper of the thread that created it. Message 12 follows the
 * latest list and message 13 the hot list, and refreshListView runs once both latestLoaded and
 * hotLoaded are true, whichever arrives last. Message 32 hides the warning text.
 */
package com.landavan.android.simple.layout.teleconference.fmradio;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.landavan.R;
import com.landavan.android.simple.tool.Logger;

class TopicPostsHandler extends Handler {
    final TopicPostsView owner;
    
    TopicPostsHandler(TopicPostsView topicPostsView) {
    	owner = topicPostsView;
    }
    
    
    
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 12:
			// 话题最新帖子列表
			Logger.debug("fmtopic", "最新执行完了");
			// When both lists are empty, the placeholder image replaces the list and latestLoaded
			// stays false, so no refresh follows until a later response brings posts.
			if (owner.latestPosts.size() == 0
					&& owner.hotPosts.size() == 0) {
				Logger.log("fmtopic", "mZuireListItems:"
						+ owner.latestPosts.size()
						+ "//mZuixinListItems:"
						+ owner.hotPosts.size());
				owner.noDataImage
						.setImageResource(R.drawable.hd_fm_discuss_sofa);
				owner.noDataImage.setVisibility(View.VISIBLE);
				owner.listLayout.setVisibility(View.GONE);
			} else {
				owner.noDataImage
						.setImageResource(R.drawable.zhc_liebiao_jiazai);
				owner.noDataImage.setVisibility(View.GONE);
				owner.listLayout.setVisibility(View.VISIBLE);
				owner.latestLoaded = true;
			}
			if (owner.warningText != null) {
				owner.warningText
						.setText(owner.warningMessage);
			}
			if (owner.hotLoaded
					&& owner.latestLoaded) {
				owner.refreshListView();
			}
			// Drops further queued messages of the same kind, so duplicates posted meanwhile are
			// not handled again.
			owner.handler26.removeMessages(msg.what);
			break;
		case 13:
			// 话题最热帖子列表
			Logger.debug("fmtopic", "最热执行完了");
			owner.hotLoaded = true;
			if (owner.hotLoaded
					&& owner.latestLoaded) {
				owner.refreshListView();
			}
			owner.handler26.removeMessages(msg.what);
			break;
		case 32:
			owner.warningText.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
}
