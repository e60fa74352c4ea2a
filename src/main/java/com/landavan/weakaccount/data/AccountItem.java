/*
 * Plain data holder for one row of the account list drawn by AccountListAdapter. Every field
 * starts as an empty string except itemType, which starts as "0", so the getters return non-null
 * values unless a setter stores null.
 */
package com.landavan.weakaccount.data;

public class AccountItem {
	private String sortKey = "";

	/**
	 * 图标
	 */
	private String localIcon = "";

	/**
	 * 远程图标
	 */
	private String iconUrl = "";

	/**
	 * 标题
	 */
	private String contentName = "";

	/**
	 * 提示文字
	 */
	private String remindText = "";

	private String subtitle = "";

	/**
	 * 动作提示
	 */
	private String actionHint = "";

	/**
	 * 本列表项目类型 0：普通项目 1：空记录
	 */
	private String itemType = "0";

	private String hint = "";

	/**
	 * AccountListAdapter compares this with "65012" and with ApplicationGlobal.USERFEEDBACK to
	 * choose which unread counter the row's badge shows.
	 */
	private String clientKey = "";
	
	public void setSortKey(String sortKey) {
		this.sortKey = sortKey;
	}

	public String getLocalIcon() {
		return localIcon;
	}

	public void setLocalIcon(String localIcon) {
		this.localIcon = localIcon;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getContentName() {
		return contentName;
	}

	public void setContentName(String contentName) {
		this.contentName = contentName;
	}

	public String getRemindText() {
		return remindText;
	}

	public void setRemindText(String remindText) {
		this.remindText = remindText;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getItemType() {
		return itemType;
	}

	public void setItemType(String itemType) {
		this.itemType = itemType;
	}

	public void setHint(String hint) {
		this.hint = hint;
	}

	public String getActionHint() {
		return actionHint;
	}

	public String getClientKey() {
		return clientKey;
	}

	public void setClientKey(String clientKey) {
		this.clientKey = clientKey;
	}

	public void setActionHint(String actionHint) {
		this.actionHint = actionHint;
	}
}
