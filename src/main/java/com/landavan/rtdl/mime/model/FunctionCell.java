/*
 * Holds one functionCell row, filled by MimeConfig.parseConfig with empty strings for absent
 * attributes. MimeListAdapter shows its title and subtitle, and the click listener passes action
 * and sourceUrl to the navigator and matches the title for statistics.
 */
package com.landavan.rtdl.mime.model;

public class FunctionCell {
	private String imgUrl;
	private String imgName;
	private String title;
	private String subtitle;
	/**
	 * Read by MimeListAdapter: "1" allows the today badge, "0" shows the star row, and any other
	 * value shows neither.
	 */
	private String privilege;
	private String sourceUrl;
	private String action;

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public void setImgName(String imgName) {
		this.imgName = imgName;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getPrivilege() {
		return privilege;
	}

	public void setPrivilege(String privilege) {
		this.privilege = privilege;
	}

	public String getSourceUrl() {
		return sourceUrl;
	}

	public void setSourceUrl(String sourceUrl) {
		this.sourceUrl = sourceUrl;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}
}
