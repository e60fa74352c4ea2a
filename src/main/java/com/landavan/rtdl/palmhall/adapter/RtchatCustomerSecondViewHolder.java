/*
 * Holds a chat row's text view and image view, which RtchatCustomerSecondAdapter fills from either
 * the own or the other-party layout.
 */
package com.landavan.rtdl.palmhall.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class RtchatCustomerSecondViewHolder {
	final RtchatCustomerSecondAdapter adapter;
	TextView speakContent;
	ImageView rt_chat_mySpeak_imageview;
	RtchatCustomerSecondViewHolder(RtchatCustomerSecondAdapter adapter) {
		this.adapter = adapter;
	}
}
