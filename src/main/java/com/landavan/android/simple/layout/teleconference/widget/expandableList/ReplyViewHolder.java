/*
 * Child views of one reply row, stored as the row tag by ReplyListAdapter; commentId is rewritten
 * on each bind and read by ReplyClickListener.
 */
package com.landavan.android.simple.layout.teleconference.widget.expandableList;

import android.widget.Button;
import android.widget.TextView;

/** 
 * @ClassName: ReplyViewHolder 
 * @Description: 回复对应的控件成员
 */
public class ReplyViewHolder {
	public int commentId;
	
	public TextView usernameView;
	public TextView indexView;
	public ExpandableTextView contentView;
	public Button showAllButton;
	
	final ReplyListAdapter adapter;
	
	public ReplyViewHolder(ReplyListAdapter adapter) {
		super();
		this.adapter = adapter;
	}

}
