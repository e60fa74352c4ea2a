/*
 * Plays a heart animation and sends a like when the second bottom bar of PointContentView is
 * clicked.
 */
package com.landavan.android.simple.layout.teleconference.adapter;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.landavan.R;
import com.landavan.android.simple.app.AppController;

class LikeClickListener2 implements View.OnClickListener {
	final PointContentView owner;

	/**
	 * @param pointContentView
	 *            the owning view
	 */
	LikeClickListener2(PointContentView pointContentView) {
		owner = pointContentView;
	}

	@Override
	public void onClick(View v) {
		Animation zanAnim = AnimationUtils.loadAnimation(owner.getContext(),
				R.anim.zhc_zan_heart);
		zanAnim.setAnimationListener(new LikeAnimationListener(this));
		owner.bottomImage.startAnimation(zanAnim);

		// The like request goes out at once with the owner's noteId and postId. It does not wait
		// for the animation or its LikeAnimationListener to finish.
		AppController.getInstance().likePost(owner.noteId, owner.postId, "1");

	}
}
