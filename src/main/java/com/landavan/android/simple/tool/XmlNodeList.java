/*
 * Growable list of XmlNode values that getChildren returns. get returns null for an index outside
 * 0 to size minus 1 instead of throwing, and size reports 0 when items is null.
 */
package com.landavan.android.simple.tool;

import java.util.ArrayList;

public class XmlNodeList {
	/**
	 * Public and untyped, so outside code may add non-XmlNode values; get would then fail on its
	 * cast.
	 */
	public ArrayList items = null;
	public XmlNodeList() {
		items = new ArrayList();
	}
	public void add(XmlNode item) {
		if (items != null)
			items.add(item);
	}
	public XmlNode get(int index) {
		if (items != null && index >= 0 && index < size())
			return (XmlNode) items.get(index);
		return null;
	}
	public int size() {
		if (items != null)
			return items.size();
		return 0;
	}
}
