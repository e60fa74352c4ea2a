/*
 * A static, synchronized map holds only active meetingIds; marking one inactive removes its entry
 * rather than storing false.
 */
package com.landavan.android.simple.layout.teleconference.forum;

import java.util.HashMap;

/**
 * 记录各聊天室（按 meetingId）当前是否处于打开状态
 */
class ForumStats {
	private static final HashMap<String, Boolean> activeForums = new HashMap<String, Boolean>();

	static synchronized void setForumActive(String meetingId, boolean active) {
		if (active) {
			activeForums.put(meetingId, Boolean.TRUE);
		} else {
			activeForums.remove(meetingId);
		}
	}
}
