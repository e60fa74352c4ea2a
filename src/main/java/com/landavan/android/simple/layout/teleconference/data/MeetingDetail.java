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
	
}
