/*
 * A single shared map from int keys to ReportItem values, used as a one-shot hand-off: store
 * replaces any earlier item and take removes what it returns.
 */
package com.landavan.android.simple.cache;

import java.util.HashMap;
import java.util.Map;

public class ReportItemCache {
	private static ReportItemCache instance = null;

	public synchronized static ReportItemCache getInstance() {
		if (instance == null) {
			instance = new ReportItemCache();
		}

		return instance;
	}

	private static Map items = new HashMap();

	public void store(int key, ReportItem item) {
		if (items.get(key) != null) {
			items.remove(key);
		}

		items.put(key, item);
	}

	/**
	 * Returns null when the key is absent, so a second take of the same key yields null.
	 */
	public ReportItem take(int key) {
		ReportItem item = null;

		if (items.get(key) != null) {
			item = (ReportItem) items.get(key);

			items.remove(key);
		}

		return item;
	}
}
