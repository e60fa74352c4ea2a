/*
 * Carries one non-total property of an account as read by AccountAssetInfo.parse; its fields are
 * set only through the constructor, and the no-argument form leaves all four null.
 */
package com.landavan.rtdl.mime.model;

public class AssetProperty {
	private String name;
	private String value;
	private String link;
	private String type;

	public String getType() {
		return type;
	}

	public AssetProperty(String name, String value, String link, String type) {
		super();
		this.name = name;
		this.value = value;
		this.link = link;
		this.type = type;
	}

	public String getLink() {
		return link;
	}

	public AssetProperty() {
		super();
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
