/*
 * Holds one fund account read by AccountAssetInfo.parse. Type, name, prefix and msg come from the
 * account tag, while value and link are set afterwards from its total-asset property. The
 * four-argument constructor replaces a null prefix or msg with an empty string.
 */
package com.landavan.rtdl.mime.model;

public class AccountEntry {
	private String type;
	private String name;
	private String value;
	private String link;
	private String prefix;
	private String msg;
	public AccountEntry() {
		super();
	}
	public AccountEntry(String type, String name, String prefix, String msg) {
		super();
		this.type = type;
		this.name = name;
		this.prefix = prefix == null ? "" : prefix;
		this.msg = msg == null ? "" : msg;
	}
	
	public String getPrefix() {
		return prefix;
	}
	public void setValue(String value) {
		this.value = value;
	}

	public String getMsg() {
		return msg;
	}

	public void setLink(String link) {
		this.link = link;
	}
	
	public String getValue() {
		return value;
	}
	
	public String getLink() {
		return link;
	}

	public String getName() {
		return name;
	}
	
}
