/*
 * Keeps six separate string tables, each with keys lower-cased on write and on read, so lookups
 * ignore case. The primary and secondary tables keep the first non-empty value per key and also
 * record the keys in their original case, in insertion order. The grouped and reverse-grouped
 * tables collect every value under a key in a list. The flag and plain tables keep the first value
 * per key. Getters return "" or an empty list rather than null for missing keys.
 */
package com.landavan.android.simple.layout;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * 以小写键存取的对照表，
 * 可分为直接索引与一对多的多重索引
 */
public class LookupTable {

	/**
	 * The key lists hold keys in their original case, while the value maps are keyed by lower
	 * case; getPrimaryValue lower-cases again, so keys taken from getPrimaryKeys still resolve.
	 */
	private LinkedList           primaryKeys;
	private Map                  primaryValues;
	private LinkedList           secondaryKeys;
	private Map                  secondaryValues;
	private Map                  groupedValues;
	private Map                  reverseGroupedValues; 
	private Map                  flags;
	private Map                  plainValues;

	public LookupTable() {
		primaryKeys           = new LinkedList();
		primaryValues         = new HashMap();

		secondaryKeys         = new LinkedList();
		secondaryValues       = new HashMap();

		groupedValues         = new HashMap();

		reverseGroupedValues  = new HashMap(); 

		flags                 = new HashMap();

		plainValues           = new HashMap();

		if(secondaryKeys != null){
			secondaryKeys.clear();
		}
		if(secondaryValues != null){
			secondaryValues.clear();
		}
		if(plainValues != null){
			plainValues.clear();
		}
		if(flags != null){
			flags.clear();
		}
		if(reverseGroupedValues != null){
			reverseGroupedValues.clear();
		}
		if(primaryKeys != null){
			primaryKeys.clear();
		}
		if(groupedValues != null){
			groupedValues.clear();
		}
		
		if(primaryValues != null){
			primaryValues.clear();
		}
	}
 
	/**
	 * Returns false only for a null or empty key or value. A key that already has a value keeps it
	 * and still returns true; example: addPrimary("ABC","1") then addPrimary("abc","2") leaves "1"
	 * and primaryKeys holding only "ABC".
	 */
	public boolean addPrimary(String key, String value) {
		if (key == null || key.length() < 1 || value == null
				|| value.length() <= 0) {
			return false;
		}

		String lowerKey = key.toLowerCase();
		String v = (String) primaryValues.get(lowerKey);
		if (v != null && v.length() > 0)
			return true;
			
			primaryKeys.add(key);
			primaryValues.put(lowerKey, value);
		
		
		return true;
	}

	public boolean addSecondary(String key, String value) {
		if (key == null || key.length() < 1 || value == null
				|| value.length() <= 0) {
			return false;
		}

		String lowerKey = key.toLowerCase();
		String v = (String) secondaryValues.get(lowerKey);
		if (v != null && v.length() > 0)
			return true;

		secondaryKeys.add(key);
		secondaryValues.put(lowerKey, value);

		return true;
	}

	/**
	 * Every call appends, duplicates included; re-putting the same list only matters when it was
	 * just created.
	 */
	public boolean addGrouped(String key, String value) {
		if (key == null || key.length() < 1 || value == null
				|| value.length() < 1) {
			return false;
		}
		key = key.toLowerCase();
		LinkedList list = (LinkedList) groupedValues.get(key);
		if (list == null)
			list = new LinkedList();
		list.add(value);
		groupedValues.put(key, list);
		return true;
	}

	public boolean addReverseGrouped(String key, String value) {

		if (value == null || value.length() < 1 || key == null
				|| key.length() < 1) {
			return false;
		}

		key = key.toLowerCase();
		LinkedList list = (LinkedList) reverseGroupedValues.get(key);
		if (list == null)
			list = new LinkedList();
		list.add(value);
		reverseGroupedValues.put(key, list);

		return true;
	}

	/**
	 * The first value for a key wins and later calls return false. A null value is accepted and
	 * stored as null.
	 */
	public boolean addFlag(String key, String value) {
		if (key == null || key.length() < 1) {
			return false;
		}
		key = key.toLowerCase();
		String v = (String) flags.get(key);
		if (v == null) {
			flags.put(key, value);
			return true;
		} else {
			return false;
		}
		
	}

	/**
	 * A null value is stored as ""; the length test cannot be below 0, so any existing key returns
	 * false and keeps its value.
	 */
	public boolean addPlain(String key, String value) {
		if (key == null || key.length() < 1) {
			return false;
		}
		if (value == null) {
			value = "";
		}

		key = key.toLowerCase();
		String v = (String) plainValues.get(key);
		if (v == null || v.length() < 0) {
			plainValues.put(key, value);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns the table's own list, so a caller that changes it changes the recorded key order.
	 */
	public LinkedList getPrimaryKeys() {

		if (primaryKeys == null)
			primaryKeys = new LinkedList();
		return primaryKeys;

	}

	public String getPrimaryValue(String key) {

		if (key == null || key.length() <= 0 || primaryValues == null)
			return "";
		key = key.toLowerCase();
		String v = (String) primaryValues.get(key);
		if (v != null && v.length() > 0)
			return v;
		return "";
	}

	/**
	 * An existing list is returned itself; a missing key gets a new empty list that is not stored
	 * in the table.
	 */
	public LinkedList getGroupedValues(String key) {
		if (key == null || key.length() <= 0) {
			return new LinkedList();
		}
		key = key.toLowerCase();

		if (groupedValues == null) {
			groupedValues = new HashMap();
		}
		LinkedList values = (LinkedList) groupedValues.get(key);
		if (values == null) {
			values = new LinkedList();
		}
		return values;
	}

	public String getSecondaryValue(String key) {

		if (key == null || key.length() <= 0 || secondaryValues == null)
			return "";

		key = key.toLowerCase();
		String v = (String) secondaryValues.get(key);
		if (v != null && v.length() > 0)
			return v;

		return "";
	}

	/**
	 * p is the result when the key is empty or has no non-empty flag; otherwise this is a
	 * substring test, e.g. stored "abc" with value "b" gives true.
	 */
	public boolean containsFlag(String key, String value, boolean p) {
		if (key == null || key.length() <= 0 || flags == null) {
			return p;
		}
		key = key.toLowerCase();

		String v = (String) flags.get(key);
		if (v != null && v.length() > 0) {
			return (v.indexOf(value) >= 0);
		}
		return p;
	}

	/**
	 * Returns the earliest value added for the key by addReverseGrouped.
	 */
	public String getReverseGroupFirst(String key) {
		if (key == null || key.length() <= 0 || reverseGroupedValues == null){
			return "";
		}

		key = key.toLowerCase();

		LinkedList list = (LinkedList) reverseGroupedValues.get(key);
		if (list != null && list.size() > 0) {
			return (String) list.get(0);
		} else {
			return "";
		}
	}

	/**
	 * A key stored through addPlain(key, null) reads back as "", the same as a missing key.
	 */
	public String getPlainValue(String key) {
		if (key == null || key.length() <= 0 || plainValues == null) {
			return "";
		}
		key = key.toLowerCase();

		String v = (String) plainValues.get(key);
		if (v != null && v.length() > 0) {
			return v;
		} else {
			return "";
		}

	}
	
}
