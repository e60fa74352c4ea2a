package com.landavan.android.simple.layout.teleconference.data;

import java.util.ArrayList;

/**
 * Plain data holder for one meeting's detail. Most string fields start as "", so their getters
 * return "" until set. hostName, roomId, authorName, playUrl and items start as null instead.
 */
public class MeetingDetail {

	private String title = "";
	private String date = "";
	private String time = "";
	/**
	 * Held as text with default "0". String comparison orders "10" before "9", so parse it before
	 * using it to sort.
	 */
	private String sortOrder = "0";
	private boolean loaded = false;

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	/**
	 * Declared after its accessors but initialised with the other fields, so every new instance
	 * starts at index 0.
	 */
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

	/**
	 * Defaults to true here, unlike MeetingSummary, whose visible flag starts false.
	 */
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
	/**
	 * label and tag are public and have no accessors; callers read and write them directly.
	 */
	public String label = "";
	public String tag = "";
	/**
	 * Defaults to "-1", while MeetingSummary starts its rank as "".
	 */
	private String rank = "-1";
	private boolean flag = false;
	private String authorName;
	private String description = "";

	public void setStatus(String description) {
		this.description = description;
	}

	/**
	 * Starts null, not empty, so getItems returns null until setItems is called.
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

	private String category = "";

	public boolean isPinned() {
		return pinned;
	}

	public void setPinned(boolean pinned) {
		this.pinned = pinned;
	}

	private boolean pinned = false;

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

	private String floor = "";

	public String getFloor() {
		return floor;
	}

	public void setFloor(String floor) {
		this.floor = floor;
	}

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

	private String topicType = "";

	public String getTopicType() {
		return topicType;
	}

	public void setTopicType(String topicType) {
		this.topicType = topicType;
	}

	private String authorImg = "";

	public String getAuthorImg() {
		return authorImg;
	}

	public void setAuthorImg(String authorImg) {
		this.authorImg = authorImg;
	}

	private String isDelete = "";

	public String getIsDelete() {
		return isDelete;
	}

	public void setIsDelete(String isDelete) {
		this.isDelete = isDelete;
	}

	private String parentTopicType = "";

	public String getParentTopicType() {
		return parentTopicType;
	}

	public void setParentTopicType(String parentTopicType) {
		this.parentTopicType = parentTopicType;
	}

	private String parentPostId = "";

	public String getParentPostId() {
		return parentPostId;
	}

	public void setParentPostId(String parentPostId) {
		this.parentPostId = parentPostId;
	}

	private String pubdate = "";

	public String getPubdate() {
		return pubdate;
	}

	public void setPubdate(String pubdate) {
		this.pubdate = pubdate;
	}

	private String reference = "";

	public String getReference() {
		return reference;
	}

	public void setReference(String reference) {
		this.reference = reference;
	}

	private String support = "";

	public String getSupport() {
		return support;
	}

	public void setSupport(String support) {
		this.support = support;
	}

	private String timestamp = "";

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	private String type = "";

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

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

	public String roleType = "";

	public String subtitle = "";

	public String verified = "";


	public String getAuthorName() {
		return authorName;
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
