package com.landavan.android.simple.layout.teleconference.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * View holder for a reply row. The fields are filled by the adapter, and only the adapter
 * reference is set here.
 */
class ReplyViewHolder {
	TextView titleView;

	TextView upCountView;

	TextView downCountView;

	TextView replyCountView;

	TextView leftText;

	TextView rightText;

	ImageView avatarView;

	TextView nameView;

	TextView timeView;

	TextView contentView;

	TextView replyTextView;

	TextView likeCountView;

	ImageView likeIcon;

	ImageView iconView;

	RelativeLayout upLayout;

	RelativeLayout downLayout;

	RelativeLayout replyLayout;

	RelativeLayout shareLayout;

	final PointContentAdapter2 adapter;

	ReplyViewHolder(PointContentAdapter2 pointContentAdapter2) {
		adapter = pointContentAdapter2;
	}
}
