/*
 * Caches one menu cell's image and label views; RtChatMenuGridViewAdapter stores it as the cell's
 * tag.
 */
package com.landavan.rtdl.palmhall.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class RtChatMenuViewHolder{
	final RtChatMenuGridViewAdapter adapter;
	ImageView imageView;
	TextView textview;
	
	RtChatMenuViewHolder(RtChatMenuGridViewAdapter adapter){
		this.adapter=adapter;
	}
}
