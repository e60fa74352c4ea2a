/*
 * Handles a tap on a reply's like button. It acts once per reply: it marks the reply pinned,
 * increments the count kept as a string in coverUrl, plays the heart animation, and sends the like
 * request through AppController. Topics of type "1" also send a tracking event. Row positions are
 * one ahead of indices in adapter.replies.
 */
package com.landavan.android.simple.layout.teleconference.adapter;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.landavan.R;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.util.EventTracker;
import com.landavan.android.simple.layout.teleconference.data.MeetingDetail;
import com.landavan.android.simple.tool.Logger;
import com.landavan.weakaccount.data.UserSession;

class LikeClickListener3 implements View.OnClickListener {
	final PointContentAdapter2 adapter;

	private final CommentViewHolder holder;

	private final int position;

	private final MeetingDetail item;

	LikeClickListener3(PointContentAdapter2 like, int position,
			CommentViewHolder holder, MeetingDetail item) {
		this.adapter = like;
		this.position = position;
		this.holder = holder;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		// The pinned flag works as the already-liked guard, so a second tap does nothing. The
		// count is parsed and written back plus one, for example "7" becomes "8". A non-numeric
		// count throws NumberFormatException here, outside the try block.
		if (!((MeetingDetail) adapter.replies.get(position - 1)).isPinned()) {
			((MeetingDetail) adapter.replies.get(position - 1)).setPinned(true);
			((MeetingDetail) adapter.replies.get(position - 1)).setCoverUrl(
					(Integer.valueOf(((MeetingDetail) adapter.replies.get(position - 1)).getCoverUrl()) + 1)
							+ "");
			Animation anim = AnimationUtils.loadAnimation(adapter.context,
					R.anim.zhc_zan_heart);
			// The animation listener receives the holder and item, so the icon and the count label
			// change only when the heart animation finishes.
			anim.setAnimationListener(new LikeAnimationListener(this, holder,
					item));
			holder.likeImage.startAnimation(anim);
			// Any exception from the like request or the tracking call is logged and swallowed.
			// The local pinned flag and count keep their new values.
			try {
				// Both branches send the same like request; only topics of type "1" are also
				// tracked.
				if (adapter.topic.getType().equals("1")) {
					AppController.getInstance().likePost(
							((MeetingDetail) adapter.replies.get(position - 1)).getTopic(), adapter.topic.id,
							adapter.topic.getType());
					EventTracker.sendTaoLunQu("点赞回复", null,
							UserSession.getUserId(), adapter.topic.getTitle(), null,
							adapter.topic.getCategory(), ((MeetingDetail) adapter.replies.get(position - 1))
									.getTopic(), null);
				} else {
					AppController.getInstance().likePost(
							((MeetingDetail) adapter.replies.get(position - 1)).getTopic(), adapter.topic.id,
							adapter.topic.getType());
				}
			} catch (Exception e) {
				Logger.log("wn", "点赞err");
			}

		}

	}

}
