package com.landavan.rtdl.palmhall.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrenfenceUtil {
	private SharedPreferences sf = null;
	private Context context = null;
	private SharedPreferences.Editor editor;

	public SharedPrenfenceUtil(Context context) {
		this.context = context;
		// Every instance opens the same preference file "htsc", private to this app, so keys
		// written by any caller share one namespace.
		sf = this.context.getSharedPreferences("htsc", Context.MODE_PRIVATE);
	}

	public void addBooleanValues(String key, boolean value) {
		editor = this.sf.edit();
		editor.putBoolean(key, value);
		// commit() writes to disk synchronously on the calling thread, and its success result is
		// ignored.
		editor.commit();
	}

	public String getStringValues(String key) {
		// A missing key returns "", so it looks the same as a stored empty string.
		return sf.getString(key, "");
	}

	public boolean getBooleanValues(String key, boolean defaultValue) {
		return sf.getBoolean(key, defaultValue);
	}

	public void addStringValue(String key, String value) {
		editor = this.sf.edit();
		editor.putString(key, value);
		editor.commit();
	}

	public long getLongValue(String key, long defaultValue) {
		return sf.getLong(key, defaultValue);
	}

	public void putLongValue(String key, long value) {
		editor = this.sf.edit();
		editor.putLong(key, value);
		editor.commit();
	}

	public void putStringValue(String key, String value) {
		editor = this.sf.edit();
		editor.putString(key, value);
		editor.commit();
	}

	public void removeStringValue(String key) {
		editor = this.sf.edit();
		editor.remove(key);
		editor.commit();
	}

	public void putIntValue(String key, int value) {
		editor = this.sf.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	public int getIntValue(String key, int defaultValue) {
		return sf.getInt(key, defaultValue);
	}

}
