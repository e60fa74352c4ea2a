package com.landavan.android.simple.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Vector;

/**
 * Opens a local database and creates what is missing in it: tables hold an "id" key followed by
 * the column definitions given for them; a name ending in "(createview)" or "(createindex)"
 * holds one complete statement instead. Rows are read either as maps of column name to text or
 * as DbColumn lists.
 */
public class SqliteHelper extends SQLiteOpenHelper {
	private final LinkedList tables;
	private final Map definitions;

	public SqliteHelper(Context context, String name, int version, LinkedList tables, Map definitions) {
		super(context, name, null, version);
		this.tables = tables;
		this.definitions = definitions;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createMissing(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		createMissing(db);
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
		// A database copied in from the package may lack some of the tables.
		if (!db.isReadOnly())
			createMissing(db);
	}

	private void createMissing(SQLiteDatabase db) {
		if (tables == null || definitions == null)
			return;
		for (int i = 0; i < tables.size(); i++) {
			String key = (String) tables.get(i);
			String[] defs = (String[]) definitions.get(key);
			if (defs == null || defs.length == 0)
				continue;
			if (key.endsWith("(createview)") || key.endsWith("(createindex)")) {
				db.execSQL(defs[0]);
			} else {
				StringBuilder sql = new StringBuilder("create table if not exists ").append(key)
						.append(" (id integer primary key autoincrement");
				for (int j = 0; j < defs.length; j++)
					sql.append(", ").append(defs[j]);
				db.execSQL(sql.append(")").toString());
			}
		}
	}

	public SQLiteDatabase getDatabase() {
		return getWritableDatabase();
	}

	/**
	 * Rows as maps of column name to its text.
	 */
	public Vector query(String table, String[] columns, String where, String[] args, String groupBy, String orderBy) {
		Vector rows = new Vector();
		Cursor cursor = getDatabase().query(table, columns, where, args, emptyToNull(groupBy), null,
				emptyToNull(orderBy));
		try {
			while (cursor.moveToNext()) {
				Map row = new HashMap();
				for (int i = 0; i < cursor.getColumnCount(); i++)
					row.put(cursor.getColumnName(i), cursor.getString(i));
				rows.add(row);
			}
		} finally {
			cursor.close();
		}
		return rows;
	}

	/**
	 * Rows as Vectors of DbColumn, one per requested column, read by the column's type.
	 */
	public Vector query(String table, LinkedList columns, String where, String[] args, String groupBy, String orderBy) {
		String[] names = new String[columns.size()];
		for (int i = 0; i < names.length; i++)
			names[i] = ((DbColumn) columns.get(i)).name;
		Vector rows = new Vector();
		Cursor cursor = getDatabase().query(table, names, where, args, emptyToNull(groupBy), null,
				emptyToNull(orderBy));
		try {
			while (cursor.moveToNext()) {
				Vector row = new Vector();
				for (int i = 0; i < names.length; i++) {
					int type = ((DbColumn) columns.get(i)).type;
					if (type == DbColumn.TYPE_INT)
						row.add(new DbColumn(names[i], type, cursor.getInt(i)));
					else if (type == DbColumn.TYPE_BLOB)
						row.add(new DbColumn(names[i], type, cursor.getBlob(i)));
					else
						row.add(new DbColumn(names[i], type, cursor.getString(i)));
				}
				rows.add(row);
			}
		} finally {
			cursor.close();
		}
		return rows;
	}

	public long insert(String table, LinkedList data) {
		return getDatabase().insert(table, null, toValues(data));
	}

	public int update(String table, LinkedList data, String where, String[] args) {
		return getDatabase().update(table, toValues(data), where, args);
	}

	public int delete(String table, String where, String[] args) {
		return getDatabase().delete(table, where, args);
	}

	private static ContentValues toValues(LinkedList data) {
		ContentValues values = new ContentValues();
		for (int i = 0; i < data.size(); i++) {
			DbColumn col = (DbColumn) data.get(i);
			if (col.type == DbColumn.TYPE_INT)
				values.put(col.name, Integer.valueOf(col.intValue));
			else if (col.type == DbColumn.TYPE_BLOB)
				values.put(col.name, col.bytesValue);
			else
				values.put(col.name, col.stringValue);
		}
		return values;
	}

	private static String emptyToNull(String s) {
		return s == null || s.length() == 0 ? null : s;
	}
}
