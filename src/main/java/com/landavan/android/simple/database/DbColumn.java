package com.landavan.android.simple.database;

/**
 * One column of a row for SqliteHelper: its name, its type (3 BLOB, 6 int, 9 varchar) and its
 * value in the field of that type.
 */
public class DbColumn {
	public static final int TYPE_BLOB = 3;
	public static final int TYPE_INT = 6;
	public static final int TYPE_VARCHAR = 9;

	public String name;
	public int type;
	public int intValue;
	public String stringValue;
	public byte[] bytesValue;

	public DbColumn(String name, int type, int value) {
		this.name = name;
		this.type = type;
		this.intValue = value;
	}

	public DbColumn(String name, int type, String value) {
		this.name = name;
		this.type = type;
		this.stringValue = value;
	}

	public DbColumn(String name, int type, byte[] value) {
		this.name = name;
		this.type = type;
		this.bytesValue = value;
	}
}
