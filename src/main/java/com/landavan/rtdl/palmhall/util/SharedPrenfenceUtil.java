/*
 * Wraps one private SharedPreferences file, opened once in the constructor, with typed get and put
 * helpers. Every write opens a new editor, applies one change and commits it synchronously, so the
 * change is persisted before the call returns.
 */
package com.landavan.rtdl.palmhall.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrenfenceUtil {
	private SharedPreferences prefs = null;
	private Context context = null;
	/**
	 * Reassigned by every write method before use, so no pending edits carry over between calls.
	 */
	private SharedPreferences.Editor editor;

	public SharedPrenfenceUtil(Context context) {
		this.context = context;
		prefs = this.context.getSharedPreferences("htsc", Context.MODE_PRIVATE);
	}

	public void addBooleanValues(String key, boolean value) {
		editor = this.prefs.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	public String getStringValues(String key) {
		return prefs.getString(key, "");
	}

	public boolean getBooleanValues(String key, boolean defaultValue) {
		return prefs.getBoolean(key, defaultValue);
	}

	/**
	 * Same effect as putStringValue: both store the string under the key.
	 */
	public void addStringValue(String key, String value) {
		editor = this.prefs.edit();
		editor.putString(key, value);
		editor.commit();
	}

	public long getLongValue(String key, long defaultValue) {
		return prefs.getLong(key, defaultValue);
	}

	public void putLongValue(String key, long value) {
		editor = this.prefs.edit();
		editor.putLong(key, value);
		editor.commit();
	}

	public void putStringValue(String key, String value) {
		editor = this.prefs.edit();
		editor.putString(key, value);
		editor.commit();
	}

	/**
	 * Removes the key whatever type its value was stored as.
	 */
	public void removeStringValue(String key) {
		editor = this.prefs.edit();
		editor.remove(key);
		editor.commit();
	}

	public void putIntValue(String key, int value) {
		editor = this.prefs.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	public int getIntValue(String key, int defaultValue) {
		return prefs.getInt(key, defaultValue);
	}

}
