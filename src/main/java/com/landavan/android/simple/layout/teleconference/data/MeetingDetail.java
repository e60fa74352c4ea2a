/*
 * Holds one meeting record, or one reply, as plain fields with getters and setters, and no method
 * does more than read or write a single field. Many accessor names share a backing field, so a
 * value set under one name replaces what every other name on that field returns. The setStatus and
 * setPubdate values share one field, and so do setDescription and setAuthorImg, and setCategory,
 * setTopicType and setParentTopicType. Fill an instance through one family of names, either the
 * meeting accessors or the reply accessors, and not both.
 */
package com.landavan.android.simple.layout.teleconference.data;

import java.util.ArrayList;

public class MeetingDetail {

	private String title = "";
	private String date = "";
	private String time = "";
	/**
	 * Starts at "0", and getIsDelete reads this field, so a new instance reports isDelete as "0"
	 * until one of the two setters runs.
	 */
	private String sortOrder = "0";
	private boolean loaded = false;

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	private int index = 0;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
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

	public String getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(String sortOrder) {
		this.sortOrder = sortOrder;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	private boolean visible = true;

	public String getHostName() {
		return hostName;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public String getRoomId() {
		return roomId;
	}

	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}

	/**
	 * Has no initializer, so getHostName and getAuthorName both return null until setHostName is
	 * called.
	 */
	private String hostName;
	private String roomId;

	public String getSpeakerName() {
		return speakerName;
	}

	public void setSpeakerName(String speakerName) {
		this.speakerName = speakerName;
	}

	private String speakerName = "";

	public String getTopic() {
		return topic;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}

	private String topic = "";

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	private String coverUrl = "";

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public void setAudioUrl(String audioUrl) {
		this.audioUrl = audioUrl;
	}

	private String videoUrl = "";
	private String sessionId = "";
	private String audioUrl = "";
	
	/**
	 * Reads detailText, the same field that getAuthorImg reads, so a stored description and an
	 * author image overwrite each other.
	 */
	public String getDescription(){
		return detailText;
	}
	
	private String detailText = "";

	public void setDescription(String description) {
		this.detailText = description;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public String getShareUrl() {
		return description;
	}

	private String shareUrl = "";
	public String label = "";
	public String tag = "";
	/**
	 * Starts at "-1", unlike the other String fields, which start empty.
	 */
	private String rank = "-1";
	private boolean flag = false;
	private String authorName;
	/**
	 * Holds whichever of setStatus and setPubdate ran last. For example, setStatus("1") followed
	 * by setPubdate("x") makes getStatus return "x".
	 */
	private String description = "";

	public void setStatus(String description) {
		this.description = description;
	}

	/**
	 * Stays null until setItems is called, so callers of getItems must handle null rather than an
	 * empty list.
	 */
	private ArrayList items = null;

	public ArrayList getItems() {
		return items;
	}

	public void setAuthorName(String authorName) {
		this.authorName = authorName;
	}

	public void setItems(ArrayList items) {
		this.items = items;
	}

	public String getRank(){
		return rank;
	}

	public String getPlayUrl() {
		return playUrl;
	}

	public void setPlayUrl(String playUrl) {
		this.playUrl = playUrl;
	}

	/**
	 * Has no initializer, so getPlayUrl returns null until it is set.
	 */
	private String playUrl;

	public boolean isLive() {
		return live;
	}

	public void setLive(boolean live) {
		this.live = live;
	}

	private boolean live = false;

	public void setSessionId(String id) {
		sessionId = id;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	/**
	 * Written by three setters (category, topic type and parent topic type), so only the last
	 * value written survives.
	 */
	private String category = "";

	public boolean isPinned() {
		return pinned;
	}

	public void setPinned(boolean pinned) {
		this.pinned = pinned;
	}

	private boolean pinned = false;

	// 回复字段. Several reply parsers store a reply's attributes through the older accessors above
	// (id in topic, content in roomId, index in speakerName, support in coverUrl, reference in
	// videoUrl, type in audioUrl, isDelete in sortOrder, pubdate in description, time in shareUrl,
	// authorImg in detailText, authorName in hostName, topicType in category), so these accessors
	// read and write the same fields.
	public String getId() {
		// Shares topic with getTopic and setTopic, so a reply id and a meeting topic can't both be
		// kept on one instance.
		return topic;
	}

	public void setId(String id) {
		this.topic = id;
	}

	public String getContent() {
		return roomId;
	}

	public void setContent(String content) {
		this.roomId = content;
	}

	/**
	 * The floor is kept in speakerName, so setSpeakerName and setFloor overwrite each other.
	 */
	public String getFloor() {
		return speakerName;
	}

	public void setFloor(String floor) {
		this.speakerName = floor;
	}

	/**
	 * Unlike the floor value, the floor text has its own field and is not affected by
	 * setSpeakerName.
	 */
	private String floorText = "";

	public String getFloorText() {
		return floorText;
	}

	public void setFloorText(String floorText) {
		this.floorText = floorText;
	}

	private String topicId = "";

	public String getTopicId() {
		return topicId;
	}

	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}

	public String getTopicType() {
		return category;
	}

	public void setTopicType(String topicType) {
		this.category = topicType;
	}

	public String getAuthorImg() {
		return detailText;
	}

	public void setAuthorImg(String authorImg) {
		this.detailText = authorImg;
	}

	/**
	 * Reads sortOrder, so setSortOrder also changes the value this returns.
	 */
	public String getIsDelete() {
		return sortOrder;
	}

	public void setIsDelete(String isDelete) {
		this.sortOrder = isDelete;
	}

	public String getParentTopicType() {
		return category;
	}

	/**
	 * Writes the same field as setTopicType and setCategory, so a parent type replaces the item's
	 * own type.
	 */
	public void setParentTopicType(String parentTopicType) {
		this.category = parentTopicType;
	}

	private String parentPostId = "";

	public String getParentPostId() {
		return parentPostId;
	}

	public void setParentPostId(String parentPostId) {
		this.parentPostId = parentPostId;
	}

	public String getPubdate() {
		return description;
	}

	public void setPubdate(String pubdate) {
		this.description = pubdate;
	}

	public String getReference() {
		return videoUrl;
	}

	public void setReference(String reference) {
		this.videoUrl = reference;
	}

	public String getSupport() {
		return coverUrl;
	}

	public void setSupport(String support) {
		this.coverUrl = support;
	}

	/**
	 * Reads shareUrl, so setShareUrl and setTimestamp overwrite each other.
	 */
	public String getTimestamp() {
		return shareUrl;
	}

	public void setTimestamp(String timestamp) {
		this.shareUrl = timestamp;
	}

	/**
	 * Reads audioUrl, so the type is whatever setAudioUrl or setType stored last.
	 */
	public String getType() {
		return audioUrl;
	}

	public void setType(String type) {
		this.audioUrl = type;
	}

	/**
	 * Defaults to false, so a new reply starts collapsed.
	 */
	private boolean expanded;

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	private boolean mainPost;

	public boolean isMainPost() {
		return mainPost;
	}

	public void setMainPost(boolean mainPost) {
		this.mainPost = mainPost;
	}

	/**
	 * These three public strings have no accessors and are read and written directly. They start
	 * empty, not null.
	 */
	public String roleType = "";

	public String subtitle = "";

	public String verified = "";


	/**
	 * The reply parsers store the author's name with setHostName, so it is read back from there.
	 */
	public String getAuthorName() {
		return hostName;
	}

	/**
	 * setStatus stores its value in description, so the status is read back from there.
	 */
	public String getStatus() {
		return description;
	}

	private String topicName = "";

	public String getTopicName() {
		return topicName;
	}

	public void setTopicName(String topicName) {
		this.topicName = topicName;
	}
}
