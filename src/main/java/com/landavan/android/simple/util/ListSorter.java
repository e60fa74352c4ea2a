package com.landavan.android.simple.util;

import java.util.Collections;
import java.util.List;

/**
 * Sorts a list in place with ListItemComparator; a null list is ignored.
 */
public class ListSorter {
	public static void sortList(List items, int type, boolean ascending) {
		if (items != null) {
			// ascending is passed as the comparator's flag, so true puts smaller values first.
			Collections.sort(items, new ListItemComparator(type, ascending));
		}
	}

}
