/*
 * Holds one option with an enabled switch and key, label, value and remark strings, all set only
 * by the five-argument constructor; the no-argument form leaves enabled false and every string
 * null.
 */
package com.landavan.rtdl.mime.model;

public class SimpleOption {

	private boolean enabled = false;
	private String key;
	private String label;
	private String value;
	private String remark;

	public SimpleOption() {
		super();
	}

	public SimpleOption(boolean enabled, String key, String label, String value,
			String remark) {
		super();
		this.enabled = enabled;
		this.key = key;
		this.label = label;
		this.value = value;
		this.remark = remark;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public String getValue() {
		return value;
	}

	public String getKey() {
		return key;
	}

	public String getLabel() {
		return label;
	}

	public String getRemark() {
		return remark;
	}

}
