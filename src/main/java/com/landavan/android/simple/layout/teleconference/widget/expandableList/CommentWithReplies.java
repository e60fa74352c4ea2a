/*
 * A Comment that also carries a raw list of replies, which starts out empty.
 */
package com.landavan.android.simple.layout.teleconference.widget.expandableList;

import java.util.ArrayList;
import java.util.List;

/** 
 * @ClassName: CommentWithReplies 
 * @Description: 评论数据类
 */
public class CommentWithReplies extends Comment {
	public List replies = new ArrayList<>();
	
}
