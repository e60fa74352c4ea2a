/*
 * Reacts to the end of the like-heart animation. When built with a holder and an item, it switches
 * the like icon to the clicked drawable and shows the item's count, which is kept in the item's
 * coverUrl field. The one-argument constructor leaves both null, so for post and floor likes the
 * end callback returns at once.
 */
package com.landavan.android.simple.layout.teleconference.adapter;

import android.view.View;
import android.view.animation.Animation;

import com.landavan.R;
import com.landavan.android.simple.layout.teleconference.data.MeetingDetail;

class LikeAnimationListener implements Animation.AnimationListener {
	final View.OnClickListener listener;

	private final CommentViewHolder holder;

	private final MeetingDetail item;

	/**
	 * Used by the post and floor like buttons: the heart animation only plays, the count is
	 * updated by the click listener itself.
	 */
	LikeAnimationListener(View.OnClickListener listener2) {
		this(listener2, null, null);
	}

	LikeAnimationListener(View.OnClickListener listener2,
			CommentViewHolder holder, MeetingDetail item) {
		this.listener = listener2;
		this.holder = holder;
		this.item = item;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (holder == null)
			return;
		holder.likeImage.setImageResource(R.drawable.wn_dianzan_clicked);
		// A count of "0" shows an empty label instead of the digit. For example, "5" displays 5
		// and "0" displays nothing.
		if (!item.getCoverUrl().equals("0"))
			holder.supportCountText.setText(item.getCoverUrl());
		else
			holder.supportCountText.setText("");
	}

}
