/*
 * Bound to the looper of the thread that builds the PostDetailView, and applies results and UI
 * requests to that view by message code. Code 1 pushes the parsed post and its replies into the
 * reply adapter. Codes 8 and 24 store a pending reply text and open popup 1703 at full display
 * size. Code 2049 caches a report item. Code 4370 opens the publish screen. Codes 4374 and 4376
 * reload from page 1, and 4376 first takes the adapter's sort order.
 */
package com.landavan.android.simple.layout.teleconference.adapter;

import android.os.Handler;
import android.os.Message;

import com.landavan.R;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.cache.ReportItem;
import com.landavan.android.simple.cache.ReportItemCache;
import com.landavan.android.simple.layout.teleconference.data.MeetingDetail;
import com.landavan.android.simple.layout.teleconference.data.MeetingExtra;
import com.landavan.android.simple.layout.teleconference.data.MeetingSummary;

import java.util.ArrayList;

class PostDetailHandler extends Handler {
	PostDetailHandler(PostDetailView postDetailView) {
		super();
		detailView = postDetailView;
	}

	final PostDetailView detailView;

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1: // 更新listView
			// finishLoad runs first, stopping both list indicators and enabling load-more only
			// while hasMore is true.
			detailView.finishLoad();
			ArrayList list = (ArrayList) detailView.items.clone();
			if (list != null && list.size() > 0) {
				// When the post has replies, the first load creates and attaches the adapter.
				// After a pull-down refresh, the adapter's data is replaced. After a load-more,
				// the new page of replies is appended.
				if (((MeetingSummary) list.get(0)).getRefers() != null
						&& ((MeetingSummary) list.get(0)).getRefers().size() > 0) {
					if (detailView.replyAdapter == null) {
						detailView.replyAdapter = new PointContentAdapter2(detailView
								.getContext(), ((MeetingSummary) list.get(0)).getRefers(), true,
								(MeetingSummary) list.get(0), detailView.handler, detailView);
						detailView.listView.setAdapter(detailView.replyAdapter);
					} else if (detailView.refreshing) {
						detailView.replyAdapter.refreshData(((MeetingSummary) list.get(0)).getRefers(),
								(MeetingSummary) list.get(0));
					} else {
						detailView.replyAdapter.addReplies(((MeetingSummary) list.get(0)).getRefers());
					}
				} else {
					// Without replies, an adapter is built only when none exists, using the post,
					// its null or empty refers list and false for the replies flag.
					if (detailView.replyAdapter == null) {
						detailView.replyAdapter = new PointContentAdapter2(detailView
								.getContext(), ((MeetingSummary) detailView.items.get(0)).getRefers(), false,
								(MeetingSummary) detailView.items.get(0), detailView.handler, detailView);
						detailView.listView.setAdapter(detailView.replyAdapter);
						detailView.replyAdapter = null;
					}
				}
			}
			// The like icon background is reset on every list update.
			detailView.supportIcon.setBackgroundResource(R.drawable.jx_support_new);
			break;

		case 8: {
			MeetingDetail replyDraft = (MeetingDetail) msg.obj;
			// The draft's topic becomes the pending text, which getPrefixText returns once to the
			// reply flow opened by popup 1703.
			detailView.replyPending = true;
			detailView.pendingReply = replyDraft.getTopic();
			// 打开回复页
			AppController.getInstance().showPopup(1703, detailView,
					new PageConfig(0, 0, AppController.getInstance().displayWidth,
							AppController.getInstance().displayHeight),
					null, Boolean.valueOf(true));
			break;
		}

		case 24: {
			MeetingExtra commentDraft = (MeetingExtra) msg.obj;
			// The same flow as code 8, but the pending text is the comment draft's content.
			detailView.replyPending = true;
			detailView.pendingReply = commentDraft.getContent();
			// 打开回复页
			AppController.getInstance().showPopup(1703, detailView,
					new PageConfig(0, 0, AppController.getInstance().displayWidth,
							AppController.getInstance().displayHeight),
					null, Boolean.valueOf(true));
			break;
		}

		case 2049: {
			MeetingDetail data = (MeetingDetail) msg.obj;
			// The topic id and type are written into the message's MeetingDetail before it is
			// cached under key 50311. The checked flag for that key is then set.
			data.setTime(detailView.topicId);
			data.setCategory(detailView.topicType);

			ReportItemCache.getInstance().store(50311, new ReportItem(data));

			detailView.setItemChecked(50311, true);
			break;
		}

		case 4370:
			// The message text is stored as pendingReply, and the publish screen is opened with 13
			// as its first argument.
			detailView.pendingReply = (String) msg.obj;
			detailView.openPublish(13, "回复", true, 0);
			break;

		case 4374:
			detailView.onRefresh();
			break;

		case 4376:
			// The sort order is read only if an adapter exists. Otherwise the previous sortType is
			// kept and sent with the refresh request.
			if (detailView.replyAdapter != null) {
				detailView.sortType = detailView.replyAdapter.getSortOrder();
			}
			detailView.onRefresh();
			break;
		default:
			break;
		}
	}
}
