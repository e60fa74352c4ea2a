/*
 * Holds a chat row's text view and image view, which RtchatCustomerFirstAdapter fills from either
 * the own or the other-party layout.
 */
package com.landavan.rtdl.palmhall.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class RtchatCustomerFirstViewHolder {
	final RtchatCustomerFirstAdapter adapter;
	TextView speakContent;
	ImageView rt_chat_mySpeak_imageview;  
	RtchatCustomerFirstViewHolder(RtchatCustomerFirstAdapter adapter) {
		this.adapter = adapter;
	}

	
}
