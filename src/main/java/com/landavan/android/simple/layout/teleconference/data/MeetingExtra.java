/*
 * Plain holder for one room's playback fields and one reply's fields, each kept in its own field
 * with no sharing between accessors. Every String field starts non-null, so getters return null
 * only after a caller stores null.
 */
package com.landavan.android.simple.layout.teleconference.data;

public class MeetingExtra {

	private String roomName = "";
	private String playUrl = "";
	private String coverUrl = "";
	private String date = "";
	private String time = "";
	private String code = "";

	public String getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(String sortOrder) {
		this.sortOrder = sortOrder;
	}

	/**
	 * Defaults to "0", matching MeetingDetail and MeetingSummary.
	 */
	private String sortOrder = "0";

	public String getPlayUrl() {
		return playUrl;
	}

	public void setPlayUrl(String playUrl) {
		this.playUrl = playUrl;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getRoomName() {
		return roomName;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	public void setCode(String code) {
		this.code = code;
	}

	private boolean checked = false;

	// 回复字段
	private String id = "";

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	private String content = "";

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	private String authorName = "";

	public String getAuthorName() {
		return authorName;
	}

	public void setAuthorName(String authorName) {
		this.authorName = authorName;
	}

	private String parentName = "";

	public String getParentName() {
		return parentName;
	}

	public void setParentName(String parentName) {
		this.parentName = parentName;
	}

	/**
	 * Starts as "" and stays independent of sortOrder. MeetingDetail instead stores this flag in
	 * sortOrder.
	 */
	private String isDelete = "";

	public String getIsDelete() {
		return isDelete;
	}

	public void setIsDelete(String isDelete) {
		this.isDelete = isDelete;
	}

	private String pubdate = "";

	public String getPubdate() {
		return pubdate;
	}

	public void setPubdate(String pubdate) {
		this.pubdate = pubdate;
	}

}
