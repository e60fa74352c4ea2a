/*
 * A plain data holder whose constructors each fill one group of fields (key and value, name, path
 * and priority with optional extra, text and hint, or a payload). Fields a constructor does not
 * set keep "", 0 or null.
 */
package com.landavan.android.simple.cache;

public class ReportItem {
	public String key = "";
	public String value = "";

	public String name = "";
	public String path = "";
	public int priority = 0;

	public Object payload = null;

	public String text = "";
	public String hint = "";

	public String extra = "";

	public ReportItem(Object payload) {
		this.payload = payload;
	}

	public ReportItem(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public ReportItem(String name, String path, int priority) {
		this.name = name;
		this.path = path;
		this.priority = priority;
	}

	public ReportItem(String name, String path, int priority, String extra) {
		this.name = name;
		this.path = path;
		this.priority = priority;
		this.extra = extra;
	}

	/**
	 * The third argument is not stored; it only makes this overload differ from the two-string
	 * one.
	 */
	public ReportItem(String text, String hint, String dummy) {
		this.text = text;
		this.hint = hint;
	}

}
