/*
 * Plain holder for one chat message's time, text and direction, with an avatar chosen from the
 * direction.
 */
package com.landavan.android.simple.tool;

import com.landavan.R;

/**
 * 临时会话窗口中的一条消息：时间、内容，以及是收到的还是自己发出的。
 */
public class ChatMessage {
	private String time;
	private String text;
	private boolean received;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public boolean isReceived() {
		return received;
	}

	public void setReceived(boolean received) {
		this.received = received;
	}

	/**
	 * 收到的消息显示客服头像，自己发出的不显示头像。
	 */
	public int getAvatarResId() {
		// 0 stands for no drawable, so messages you sent show no avatar.
		return received ? R.drawable.rt_chat_customer_online : 0;
	}
}
