/*
 * Compares two ListItems by the numeric value of one of two fields, ignoring a trailing percent
 * sign.
 */
package com.landavan.android.simple.util;

import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.ListItem;

import java.util.Comparator;

class ListItemComparator implements Comparator {
    private final int sortField;
    private final boolean descending;

    ListItemComparator(int sortField, boolean descending) {
        this.sortField = sortField;
        this.descending = descending;
    }

    public int compare(Object lhs, Object rhs) {
        ListItem listItem = (ListItem) lhs;
        ListItem listItem2 = (ListItem) rhs;
        String value1;
        String value2;
        // Field 0 picks firstField; any other value picks secondField.
        switch (this.sortField) {
            case 0:
                value1 = listItem.firstField;
                value2 = listItem2.firstField;
                break;
            default:
                value1 = listItem.secondField;
                value2 = listItem2.secondField;
                break;
        }
        // For example, "12.5%" becomes "12.5" before parsing.
        if (value1.endsWith("%")) {
            value1 = value1.substring(0, value1.length() - 1);
        }
        if (value2.endsWith("%")) {
            value2 = value2.substring(0, value2.length() - 1);
        }
        float diff = QuoteUtils.parseFloatOrDefault(value1) - QuoteUtils.parseFloatOrDefault(value2);
        // With the flag true, a larger value returns 1 and sorts later, so 3 comes before 5; with
        // it false the order is reversed. A difference of exactly 0 returns 0.
        return 0.0f == diff ? 0 : (diff > 0.0f && this.descending || diff < 0.0f && !this.descending) ? 1 : -1;
    }
}
