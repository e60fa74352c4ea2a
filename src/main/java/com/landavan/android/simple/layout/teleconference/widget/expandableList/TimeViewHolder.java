/*
 * Child view of a time-divider row in CommentListAdapter, kept as the row tag so a recycled row
 * can be rebound.
 */
package com.landavan.android.simple.layout.teleconference.widget.expandableList;

import android.widget.TextView;

/** 
 * @ClassName: TimeViewHolder 
 * @Description: 时间条目对应的控件成员
 */
public class TimeViewHolder {
	public TextView timeView;
	
	final CommentListAdapter adapter;
	
	public TimeViewHolder(CommentListAdapter adapter) {
		super();
		this.adapter = adapter;
	}
}
