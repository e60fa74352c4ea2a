/*
 * Holds one parsed post together with its owning view. The package-visible fields are filled
 * either one by one after the one-argument constructor, or mostly through the long constructor.
 */
package com.landavan.android.simple.layout.teleconference.adapter;

/**
 * 讨论区一条帖子（note），由 StockDetailView 的解析器填充
 */
class NoteItem {
	final StockDetailView owner;
	String id;
	String authorId;
	/** 作者身份（roleType/authorType） */
	String authorType;
	String authorName;
	String authorImg;
	String authorImgType;
	String replyTimeFormat;
	String timestamp;
	String pubdate;
	String replyTime;
	String support;
	String reference;
	String splitId;
	String type = "";
	String topicId;
	String topicType;
	String topicName;
	String isDelete;
	String origin;
	String originURL;
	String originImg;
	String index;
	String postType;
	String postTitle;
	String content;
	/** 广告条目（不显示帖子内容） */
	boolean isAd;
	/** 本地已点赞 */
	boolean liked;

	/**
	 * Leaves every field null except type, which keeps its empty-string default; both flags stay
	 * false.
	 */
	NoteItem(StockDetailView owner) {
		this.owner = owner;
	}

	/**
	 * roleType is stored in authorType and time in timestamp. Fields missing from the parameter
	 * list, such as content and the topic and origin fields, stay null.
	 */
	NoteItem(StockDetailView owner, String replyTimeFormat, boolean isAd, boolean liked, String type,
			String id, String authorId, String roleType, String authorName, String authorImg,
			String authorImgType, String time, String pubdate, String replyTime, String support,
			String reference, String splitId) {
		this.owner = owner;
		this.replyTimeFormat = replyTimeFormat;
		this.isAd = isAd;
		this.liked = liked;
		this.type = type;
		this.id = id;
		this.authorId = authorId;
		this.authorType = roleType;
		this.authorName = authorName;
		this.authorImg = authorImg;
		this.authorImgType = authorImgType;
		this.timestamp = time;
		this.pubdate = pubdate;
		this.replyTime = replyTime;
		this.support = support;
		this.reference = reference;
		this.splitId = splitId;
	}
}
