/*
 * Caches the single reply TextView of a CommentAdapter row so recycled views skip findViewById.
 */
package com.landavan.android.simple.layout.teleconference.adapter;

import android.widget.TextView;

class ReplyTextHolder {
	TextView replyText;

	final CommentAdapter adapter;

	ReplyTextHolder(CommentAdapter commentAdapter) {
		adapter = commentAdapter;
	}
}
