/*
 * Runs on taps of PostDetailView's like icon. It reads and writes the view's shared fields items,
 * replyAdapter, listView and supportIcon directly. It therefore relies on the views having been
 * inflated, and for the local update it relies on items holding the post as a MeetingSummary at
 * index 0.
 */
package com.landavan.android.simple.layout.teleconference.adapter;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.landavan.R;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.layout.teleconference.data.MeetingSummary;
import com.landavan.android.simple.util.EventTracker;
import com.landavan.weakaccount.data.UserSession;

/**
 * Plays the like animation and updates the post locally. The like request and tracking event are
 * then sent unless the post was already liked locally.
 */
class LikeClickListener implements View.OnClickListener {
	LikeClickListener(PostDetailView detailView) {
		this.detailView = detailView;
	}

	final PostDetailView detailView;

	@Override
	public void onClick(View v) {

		// 给赞加上动画
		Animation zanAnimation = AnimationUtils.loadAnimation(detailView.getContext(),
				R.anim.zhc_zan_heart);
		zanAnimation.setAnimationListener(new LikeAnimationListener(this));
		detailView.supportIcon.startAnimation(zanAnimation);

		// With no loaded post the local update is skipped entirely, but the like request and the
		// tracking event below still run.
		if (detailView.items != null && detailView.items.size() > 0) {
			// The support count is stored as text, so it is parsed, incremented and turned back
			// into a string: "12" becomes "13". A non-numeric value would make Integer.valueOf
			// throw.
			if (!((MeetingSummary) detailView.items.get(0)).isLiked()) {
				((MeetingSummary) detailView.items.get(0)).setLiked(true);
				((MeetingSummary) detailView.items.get(0)).setSupport(
						(Integer.valueOf(((MeetingSummary) detailView.items.get(0)).getSupport()) + 1)
								+ "");
				// True only when the post has a non-null, non-empty refers list. It is passed to
				// the adapter together with that list and the post.
				boolean hasReplys = ((MeetingSummary) detailView.items.get(0)).getRefers() != null
						&& ((MeetingSummary) detailView.items.get(0)).getRefers().size() > 0;
				// The updated post is pushed into the adapter so the new count shows. The adapter
				// is built and attached if none exists yet.
				if (detailView.replyAdapter == null) {
					detailView.replyAdapter = new PointContentAdapter2(detailView.getContext(),
							((MeetingSummary) detailView.items.get(0)).getRefers(), hasReplys,
							(MeetingSummary) detailView.items.get(0), detailView.handler, detailView);
					detailView.listView.setAdapter(detailView.replyAdapter);
				} else {
					detailView.replyAdapter.setData(((MeetingSummary) detailView.items.get(0)).getRefers(),
							hasReplys, (MeetingSummary) detailView.items.get(0));
				}
			} else {
				// Once the post is marked liked locally, repeated taps only replay the animation.
				return;
			}
		}

		// This is not sent when the post was already liked locally.
		AppController.getInstance().likePost(detailView.postId, detailView.topicId, detailView.topicType);
		// The tracking event label means "like". It carries the user id, topic id and post id.
		EventTracker.sendTaoLunQu("点赞", null,
				UserSession.getUserId(), detailView.topicId, null,
				detailView.postId, null, null);
	}
}
