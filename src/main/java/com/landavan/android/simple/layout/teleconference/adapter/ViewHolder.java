/*
 * Plain holder for one row's text, image and layout views, filled in elsewhere, plus the
 * DiscussListAdapter passed when it was built.
 */
package com.landavan.android.simple.layout.teleconference.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ViewHolder {
	TextView subjectText;
	TextView titleSign;
	TextView contentText;
	TextView contentSign;
	TextView userName;
	TextView timeText;
	TextView replyCount;
	TextView supportCount;
	ImageView headImage;
	ImageView daVImage;
	ImageView supportImage;
	RelativeLayout titleLayout;
	RelativeLayout commentLayout;
	RelativeLayout supportLayout;
	RelativeLayout replyLayout;
	RelativeLayout shareLayout;
	 final DiscussListAdapter outer;

	    ViewHolder(DiscussListAdapter discusslistadapter) {
	        super();
	        outer = discusslistadapter;
	    }
}
