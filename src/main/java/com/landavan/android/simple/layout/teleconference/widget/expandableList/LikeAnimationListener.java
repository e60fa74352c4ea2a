/*
 * Switches a like image to the clicked drawable when its animation ends. The two constructors take
 * that image from either a comment holder or an item holder.
 */
package com.landavan.android.simple.layout.teleconference.widget.expandableList;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.landavan.R;

/** 
 * @ClassName: LikeAnimationListener 
 * @Description: 点赞动画结束后把点赞图标换成已点赞
 */
class LikeAnimationListener implements Animation.AnimationListener {
	final View.OnClickListener listener;
	private final ImageView likeImage;

	LikeAnimationListener(View.OnClickListener listener, CommentViewHolder holder) {
		this.listener = listener;
		// Only the image is kept from the holder, not the holder itself.
		this.likeImage = holder.agreeButton;
	}

	LikeAnimationListener(View.OnClickListener listener, ItemViewHolder holder) {
		this.listener = listener;
		this.likeImage = holder.agreeImage;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		likeImage.setImageResource(R.drawable.wn_dianzan_clicked);
	}
}
