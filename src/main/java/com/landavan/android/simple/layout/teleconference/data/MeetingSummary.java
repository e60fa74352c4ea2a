package com.landavan.android.simple.layout.teleconference.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable row model for a meeting list. No serialVersionUID is declared, so adding or
 * removing fields changes the default one, and instances serialized before the change can no
 * longer be read. The items list must hold serializable elements, or serializing the summary
 * fails.
 */
public class MeetingSummary implements Serializable {
	
	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	private boolean expanded = false;

	public String getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(String sortOrder) {
		this.sortOrder = sortOrder;
	}

	private String sortOrder = "0";
	
	/**
	 * These public fields are read and written directly and start as "". They are null only if a
	 * caller assigns null.
	 */
	public String id = "";
	public String title = "";
	public String date = "";
	public String time = "";
	public String state = "";
	public String url = "";

	public String speakerName = "";

	private String roomId = "";

	public void setAudioUrl(String audioUrl) {
		this.audioUrl = audioUrl;
	}

	private String sessionId = "";
	private String description = "";
	private String hostName = "";
	private String audioUrl = "";
	private String shareUrl = "";
	/**
	 * Starts as "", while MeetingDetail uses "-1" as its default rank.
	 */
	private String rank = "";
	private boolean pinned = false;
	private String coverUrl = "";
	/**
	 * Defaults to false here, the opposite of MeetingDetail.
	 */
	private boolean visible = false;
	private String playUrl = "";
	private String videoUrl = "";
	private String authorName = "";

	public String getVideoUrl() {
		return videoUrl;
	}

	public String getAuthorName() {
		return authorName;
	}

	public void setAuthorName(String authorName) {
		this.authorName = authorName;
	}


	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	private String status = "";

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	private String startTime = "";
	private String publishDate = "";
	private String extra = "";
	
	private boolean live = false;
	private boolean loaded = false;
	/**
	 * enabled is the only flag in this class that starts true.
	 */
	private boolean enabled = true;
	private boolean selected = false;
	private boolean hidden = false;
	private String topic = "";
	private String remark = "";

	public String getRoomId() {
		return roomId;
	}

	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	/**
	 * Starts null, so getItems returns null until setItems is called.
	 */
	private ArrayList items;

	private String category = "";

	public String getPlayUrl() {
		return playUrl;
	}

	public void setPlayUrl(String playUrl) {
		this.playUrl = playUrl;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isHidden() {
		return hidden;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getHostName() {
		return hostName;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public boolean isLive() {
		return live;
	}

	public void setLive(boolean live) {
		this.live = live;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public ArrayList getItems() {
		return items;
	}

	public void setItems(ArrayList items) {
		this.items = items;
	}

	public String getTopic() {
		return topic;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getPublishDate() {
		return publishDate;
	}

	public void setPublishDate(String publishDate) {
		this.publishDate = publishDate;
	}

	public boolean isPinned() {
		return pinned;
	}

	public void setPinned(boolean pinned) {
		this.pinned = pinned;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	/**
	 * 是否被checke
	 */
	public boolean checked = false;
}
