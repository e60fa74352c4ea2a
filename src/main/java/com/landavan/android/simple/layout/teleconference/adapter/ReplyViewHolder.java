/*
 * Holds the views of one PointContentAdapter2 row: titles and signs, reply count, sort button,
 * warning text, author details, subject content and the no-data layouts. A recycled row reuses
 * these lookups instead of searching its view tree again.
 */
package com.landavan.android.simple.layout.teleconference.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ReplyViewHolder {
	TextView titleText;

	TextView titleSign;

	TextView contentSign;

	TextView replyCountText;

	TextView sortButton;

	TextView warningText;

	ImageView headImage;

	TextView userName;

	TextView timeText;

	TextView contentText;

	TextView subjectContentText;

	TextView supportCountText;

	ImageView verifiedImage;

	ImageView subjectHeadImage;

	RelativeLayout contentLayout;

	RelativeLayout commentaryLayout;

	RelativeLayout noDataLayout;

	RelativeLayout noDataContentLayout;

	final PointContentAdapter2 adapter;

	ReplyViewHolder(PointContentAdapter2 pointContentAdapter2) {
		adapter = pointContentAdapter2;
	}
}
