/*
 * Holds one contentCell entry from the page configuration, filled by MimeConfig.parseConfig
 * through getAttribute, so every field set there is a non-null string, with an absent attribute
 * becoming empty. Its fields match FunctionCell's, and it also has getters for the image URL and
 * image name. All values are stored as given, privilege included, with no checks here.
 */
package com.landavan.rtdl.mime.model;

public class ContentCell {
	private String imgUrl;
	private String imgName;
	private String title;
	private String subtitle;
	private String sourceUrl;
	private String action;
	private String privilege;

	public String getPrivilege() {
		return privilege;
	}
	
	public void setPrivilege(String privilege) {
		this.privilege = privilege;
	}
	
	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getImgName() {
		return imgName;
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
