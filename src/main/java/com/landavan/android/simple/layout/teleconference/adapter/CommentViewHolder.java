/*
 * Holds the views of one PointContentAdapter2 comment row so they are looked up once and reused
 * when the row is recycled. LikeAnimationListener later updates likeImage and supportCountText
 * through this holder.
 */
package com.landavan.android.simple.layout.teleconference.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landavan.rtdl.mime.widget.MListView;

class CommentViewHolder {
	View lineView;

	ImageView headImage;

	TextView userName;

	TextView contentText;

	TextView timeText;

	TextView moreRepliesText;

	TextView supportCountText;

	ImageView likeImage;

	RelativeLayout contentLayout;

	RelativeLayout itemLayout;

	MListView replyListView;

	ImageView verifiedImage;

	final PointContentAdapter2 adapter;

	CommentViewHolder(PointContentAdapter2 pointContentAdapter2) {
		adapter = pointContentAdapter2;
	}
}
