/*
 * Serializable holder for a meeting list entry and for a note or post with its reply list. Almost
 * every member is a field with a getter and setter, or a public field used directly. getTopicType
 * and getCategory both use category, so setting one replaces the other. hasHistory is the only
 * derived value, and it is true when refers holds at least one element. Because the class is
 * Serializable, any object placed in items or refers must also be serializable, or writing an
 * instance will throw NotSerializableException.
 */
package com.landavan.android.simple.layout.teleconference.data;

import java.io.Serializable;
import java.util.ArrayList;

public class MeetingSummary implements Serializable {
	
	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	/**
	 * Defaults to false, so a new entry starts collapsed until setExpanded(true) is called.
	 */
	private boolean expanded = false;

	public String getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(String sortOrder) {
		this.sortOrder = sortOrder;
	}

	private String sortOrder = "0";
	
	/**
	 * These public fields are read and written directly. title has a getter but no setter, so it
	 * can only be assigned through the field.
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
	private String rank = "";
	private boolean pinned = false;
	private String coverUrl = "";
	/**
	 * Defaults to false here, while MeetingDetail's visible defaults to true. Code that copies
	 * between the two must set it explicitly.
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
	 * The only flag here that starts true. selected, hidden, live and loaded all start false.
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
	 * Has no initializer, so getItems returns null until setItems runs, unlike refers, which
	 * starts as an empty list.
	 */
	private ArrayList items;

	/**
	 * Written by both setCategory and setTopicType, so only the last value is kept.
	 */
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

	// 观点/帖子（note）字段
	private String authorId = "";

	public String getAuthorId() {
		return authorId;
	}

	public void setAuthorId(String authorId) {
		this.authorId = authorId;
	}

	private String authorImg = "";

	public String getAuthorImg() {
		return authorImg;
	}

	public void setAuthorImg(String authorImg) {
		this.authorImg = authorImg;
	}

	private String authorType = "";

	public String getAuthorType() {
		return authorType;
	}

	public void setAuthorType(String authorType) {
		this.authorType = authorType;
	}

	private String timestamp = "";

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	private String support = "";

	public String getSupport() {
		return support;
	}

	public void setSupport(String support) {
		this.support = support;
	}

	private String reference = "";

	public String getReference() {
		return reference;
	}

	public void setReference(String reference) {
		this.reference = reference;
	}

	/**
	 * Public and also wrapped by accessors, so direct writes and setTopicId update the same value.
	 */
	public String topicId = "";

	public String getTopicId() {
		return topicId;
	}

	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}

	private String topicName = "";

	public String getTopicName() {
		return topicName;
	}

	public void setTopicName(String topicName) {
		this.topicName = topicName;
	}

	/**
	 * Returns category rather than a separate field, so the topic type equals whatever setCategory
	 * stored last.
	 */
	public String getTopicType() {
		return category;
	}

	public void setTopicType(String topicType) {
		this.category = topicType;
	}

	private String replyTopicId = "";

	public String getReplyTopicId() {
		return replyTopicId;
	}

	public void setReplyTopicId(String replyTopicId) {
		this.replyTopicId = replyTopicId;
	}

	private String topicCode = "";

	public String getTopicCode() {
		return topicCode;
	}

	public void setTopicCode(String topicCode) {
		this.topicCode = topicCode;
	}

	private String meetingId = "";

	public String getMeetingId() {
		return meetingId;
	}

	public void setMeetingId(String meetingId) {
		this.meetingId = meetingId;
	}

	private String splitId = "";

	public String getSplitId() {
		return splitId;
	}

	public void setSplitId(String splitId) {
		this.splitId = splitId;
	}

	private String isDelete = "";

	public String getIsDelete() {
		return isDelete;
	}

	public void setIsDelete(String isDelete) {
		this.isDelete = isDelete;
	}

	private String threadId = "";

	public String getThreadId() {
		return threadId;
	}

	public void setThreadId(String threadId) {
		this.threadId = threadId;
	}

	private String content = "";

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	private String subjectId = "";

	public String getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
	}

	private String subjectContent = "";

	public String getSubjectContent() {
		return subjectContent;
	}

	public void setSubjectContent(String subjectContent) {
		this.subjectContent = subjectContent;
	}

	private String actionText = "";

	public String getActionText() {
		return actionText;
	}

	public void setActionText(String actionText) {
		this.actionText = actionText;
	}

	private String lastRevertText = "";

	public String getLastRevertText() {
		return lastRevertText;
	}

	public void setLastRevertText(String lastRevertText) {
		this.lastRevertText = lastRevertText;
	}

	private String floor = "";

	public String getFloor() {
		return floor;
	}

	public void setFloor(String floor) {
		this.floor = floor;
	}

	/**
	 * Has its own field here. MeetingDetail keeps the type in audioUrl instead.
	 */
	private String type = "";

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * These public strings have no accessors and start empty, so an unset origin or flag reads as
	 * "" rather than null.
	 */
	public String origin = "";

	public String originUrl = "";

	public String originImg = "";

	public String roleType = "";

	public String isHot = "";

	public String signFlag = "";

	public String verified = "";

	public String stockLabel = "";

	/**
	 * Starts as an empty list, so hasHistory is false for a new instance. Replacing it with null
	 * through setRefers is still handled by hasHistory's null check.
	 */
	private ArrayList refers = new ArrayList();

	public ArrayList getRefers() {
		return refers;
	}

	public void setRefers(ArrayList refers) {
		this.refers = refers;
	}

	private boolean replyStyle;

	public boolean isReplyStyle() {
		return replyStyle;
	}

	public void setReplyStyle(boolean replyStyle) {
		this.replyStyle = replyStyle;
	}

	private boolean ownNote;

	public boolean isOwnNote() {
		return ownNote;
	}

	public void setOwnNote(boolean ownNote) {
		this.ownNote = ownNote;
	}

	private boolean liked;

	public boolean isLiked() {
		return liked;
	}

	public void setLiked(boolean liked) {
		this.liked = liked;
	}

	/**
	 * Public field with no accessors, separate from the supportable and showSupport flags below.
	 */
	public boolean supported;

	private boolean allFloorsShown;

	public boolean isAllFloorsShown() {
		return allFloorsShown;
	}

	public void setAllFloorsShown(boolean allFloorsShown) {
		this.allFloorsShown = allFloorsShown;
	}

	private boolean historyShown;

	public boolean isHistoryShown() {
		return historyShown;
	}

	public void setHistoryShown(boolean historyShown) {
		this.historyShown = historyShown;
	}

	private boolean replyNote;

	public boolean isReplyNote() {
		return replyNote;
	}

	public void setReplyNote(boolean replyNote) {
		this.replyNote = replyNote;
	}

	private boolean replyable;

	public boolean isReplyable() {
		return replyable;
	}

	public void setReplyable(boolean replyable) {
		this.replyable = replyable;
	}

	private boolean shareable;

	public boolean isShareable() {
		return shareable;
	}

	public void setShareable(boolean shareable) {
		this.shareable = shareable;
	}

	private boolean showReply;

	public boolean isShowReply() {
		return showReply;
	}

	public void setShowReply(boolean showReply) {
		this.showReply = showReply;
	}

	private boolean showSupport;

	public boolean isShowSupport() {
		return showSupport;
	}

	public void setShowSupport(boolean showSupport) {
		this.showSupport = showSupport;
	}

	private boolean supportable;

	public boolean isSupportable() {
		return supportable;
	}

	public void setSupportable(boolean supportable) {
		this.supportable = supportable;
	}

	private boolean collectVisible;

	public boolean isCollectVisible() {
		return collectVisible;
	}

	public void setCollectVisible(boolean collectVisible) {
		this.collectVisible = collectVisible;
	}

	private boolean commentable;

	public boolean isCommentable() {
		return commentable;
	}

	public void setCommentable(boolean commentable) {
		this.commentable = commentable;
	}

	private boolean revertLayoutVisible;

	public boolean isRevertLayoutVisible() {
		return revertLayoutVisible;
	}

	public void setRevertLayoutVisible(boolean revertLayoutVisible) {
		this.revertLayoutVisible = revertLayoutVisible;
	}


	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	/**
	 * 有回复（refer）时显示历史回复区
	 */
	public boolean hasHistory() {
		// For example, a null refers gives false without an exception, an empty list gives false,
		// and one element gives true.
		return refers != null && refers.size() > 0;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
