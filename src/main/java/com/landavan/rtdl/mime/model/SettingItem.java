/*
 * Describes one row of the settings list that SettingsItemAdapter draws and VersionCheckHandler
 * replaces. Every String starts empty, type starts at -1 and both flags start false, so a row
 * built without setters shows no badge and no divider.
 */
package com.landavan.rtdl.mime.model;

/**
 * 我的设置选项实体
 */
public class SettingItem {
	private String title = "";
	private String badge = "";
	private String actionText = "";
	private boolean showDivider;
	private int type = -1;
	private String url = "";
	/**
	 * The key "101" marks the version row, which VersionCheckHandler swaps in and
	 * SettingsItemAdapter highlights.
	 */
	private String itemKey = "";
	private boolean newVersion=false;
	public String getActionText() {
		return actionText;
	}
	public void setActionText(String actionText) {
		this.actionText = actionText;
	}
	public String getBadge() {
		return badge;
	}
	public void setBadge(String badge) {
		this.badge = badge;
	}
	public String getItemKey() {
		return itemKey;
	}
	public void setItemKey(String itemKey) {
		this.itemKey = itemKey;
	}

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public boolean isShowDivider() {
		return showDivider;
	}
	public void setShowDivider(boolean showDivider) {
		this.showDivider = showDivider;
	}
	public void setNewVersion(boolean newVersion) {
		this.newVersion = newVersion;
	}
	
	
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	
	
}
