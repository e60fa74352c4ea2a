/*
 * Plain data object for one note or refer post, with public fields set directly or all at once by
 * the full constructor.
 */
package com.landavan.android.simple.layout.teleconference.widget.expandableList;

/** 
 * @ClassName: Comment 
 * @Description: 讨论区/弹幕的一条发言（note 或 refer）
 */
public class Comment {
	/** 发言id */
	public int id;
	/** 作者id */
	public int authorId;
	/** 作者头像：网址，或 head/small 下的头像编号 */
	public String authorImg;
	/** 作者昵称 */
	public String authorName;
	public String pubdate;
	/** 点赞数 */
	public int support;
	/** 回复数 */
	public int reference;
	/** 0 普通发言，1 主持人，3 时间分隔条目 */
	public int type;
	public String content;
	public int splitId;
	/** 时间（毫秒数） */
	public String time;
	/** "1" 表示已删除 */
	public String isDelete = "0";
	/** 楼层 */
	public String index;

	/**
	 * Leaves the ints at 0, the strings null and isDelete at "0".
	 */
	public Comment() {
	}

	/**
	 * Stores every argument as given, so passing null for isDelete replaces the "0" default.
	 */
	public Comment(int id, int authorId, String authorImg, String authorName, String pubdate,
			int support, int reference, int type, String content, int splitId, String time,
			String isDelete, String index) {
		this.id = id;
		this.authorId = authorId;
		this.authorImg = authorImg;
		this.authorName = authorName;
		this.pubdate = pubdate;
		this.support = support;
		this.reference = reference;
		this.type = type;
		this.content = content;
		this.splitId = splitId;
		this.time = time;
		this.isDelete = isDelete;
		this.index = index;
	}
}
