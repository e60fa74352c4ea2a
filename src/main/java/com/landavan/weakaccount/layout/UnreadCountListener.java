package com.landavan.weakaccount.layout;

/**
 * Told when the number of unread messages changes.
 */
public interface UnreadCountListener {
	void onUnreadChanged(int oldCount, int newCount);
}
