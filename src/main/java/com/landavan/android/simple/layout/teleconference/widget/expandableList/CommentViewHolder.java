/*
 * Holds the child views of one comment row for both the normal and mirrored layouts; it is stored
 * as the row tag and also updated by the like listeners.
 */
package com.landavan.android.simple.layout.teleconference.widget.expandableList;

import android.widget.ImageView;
import android.widget.TextView;

/** 
 * @ClassName: CommentViewHolder 
 * @Description: 评论对应的控件成员
 */
public class CommentViewHolder {
	public ImageView avatar;
	public TextView nameView;
	public TextView agreeCountView;
	public ImageView agreeButton;
	public TextView contentView;
	
	final CommentListAdapter adapter;
	
	public CommentViewHolder(CommentListAdapter adapter) {
		super();
		this.adapter = adapter;
	}

}
