/*
 * Caches stock responses in SQLite, one table per request type (1003 uses trendReq, 1004 techReq),
 * selected by the code and market of AppController.pageHistory. saveRecord writes the response
 * with its error number, status, end date, save time and serialised bytes, keeping one row per
 * stock; loadRecords reads them back and replays each into a new LinkRequest. Both tables share
 * one seven-column schema in reqdata_v2.db, version 4.
 */
package com.landavan.android.simple.app;

import app.ajax.core.ResponseData;

import com.landavan.android.simple.database.DbColumn;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Vector;

public class StockRequestDb {
	private final String trendReqKey = "trendReq";
	private final String techReqKey = "techReq";
	com.landavan.android.simple.database.SqliteHelper db = null;
	private final String idColumn = "id";
	private final String stockCodeColumn = "StockCode";
	private final String stockTypeColumn = "StockType";
	private final String errorNoColumn = "errorNo";
	private final String endDateColumn = "endDate";
	private final String startPosColumn = "startPos";
	private final String recDataColumn = "RecData";
	private final String lastTimeColumn = "LastTime";
	private String[] columns = null;
	private Map columnMap = null;
	private String tableName;
	com.landavan.android.simple.base.FormEvents session;
	private int requestType;

	/**
	 * Without a request type, tableName and session stay null, so the row methods that use
	 * tableName pass null to the helper.
	 */
	public StockRequestDb() {
		openDatabase();
	}

	public StockRequestDb(
			com.landavan.android.simple.base.FormEvents session,
			int requestType) {

		this.session = session;
		this.requestType = requestType;
		// Any other request type leaves tableName null.
		switch (requestType) {
			case 1003:
				this.tableName = trendReqKey;
				break;
			case 1004:
				this.tableName = techReqKey;
				break;
		}
		openDatabase();
	}

	/**
	 * Both table names map to the same column array built here.
	 */
	public void openDatabase() {
		columns = new String[7];
		columns[0] = stockCodeColumn + " varchar";
		columns[1] = stockTypeColumn + " int";
		columns[2] = errorNoColumn + " int";
		columns[3] = startPosColumn + " int";
		columns[4] = endDateColumn + " varchar";
		columns[5] = lastTimeColumn + " varchar";
		columns[6] = recDataColumn + " BLOB";

		columnMap = new HashMap();
		columnMap.put(trendReqKey, columns);
		columnMap.put(techReqKey, columns);

		LinkedList tables = new LinkedList();
		tables.add(trendReqKey);
		tables.add(techReqKey);

		// The helper is built with the current activity as its context.
		db = new com.landavan.android.simple.database.SqliteHelper(AppController.currentActivity,
				"reqdata_v2.db", 4,
				tables, columnMap);
	}

	public void deleteRows(String where, String[] params) {
		if (db != null) {
			db.delete(tableName, where, params);
		}
	}

	/**
	 * Returns null when there is no database or the query throws.
	 */
	public Vector queryRows(LinkedList dbColumns, String where, String[] params) {
		Vector ret = null;
		if (db != null) {
			try {
				ret = db.query(tableName, dbColumns, where, params, "", "");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	/**
	 * Unlike deleteRows and queryRows, the table is given by the caller.
	 */
	public void insertRows(String tablename, LinkedList data) {
		if (db != null) {
			db.insert(tablename, data);
		}
	}

	/**
	 * Local time formatted as yyyy-MM-dd HH:mm:ss, with a 24-hour clock.
	 */
	public String currentTime() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String times = formatter.format(curDate);
		return times;
	}

	/**
	 * db is not checked for null here, so it must have been opened.
	 */
	public void updateRows(String tableName, LinkedList attrs, String param1,
						   String[] param2) {
		db.update(tableName, attrs, param1, param2);
	}

	/*
	 * 删除当前股票的表数据
	 */
	public boolean delete() {
		// Removes the current page's rows by code and market; the result is false in every case.
		String[] whereArgs = new String[2];
		whereArgs[0] = AppController.pageHistory.getCode();
		whereArgs[1] = AppController.pageHistory.getMarket() + "";
		deleteRows(stockCodeColumn + "=? and " + stockTypeColumn + "=?", whereArgs);
		return false;
	}

	/*
	 * 保存记录：已有一条则更新，有多条则删除后重新插入
	 */
	public boolean saveRecord(com.landavan.android.simple.app.LinkRequest request, String getTradeDateA, String size_info) {

		LinkedList tempAttrs = new LinkedList();

		// Only the id column is queried first, to count the rows already stored for this stock.
		tempAttrs.add(new DbColumn(idColumn, 6, 0));

		String[] whereArgs = new String[2];
		whereArgs[0] = AppController.pageHistory.getCode();
		whereArgs[1] = AppController.pageHistory.getMarket() + "";

		Vector ret = queryRows(tempAttrs, stockCodeColumn + "=? and "
				+ stockTypeColumn + "=?", whereArgs);

		// The id column is dropped so the written row holds only the data columns.
		tempAttrs.remove(0);
		tempAttrs.add(new DbColumn(stockCodeColumn, 9,
				AppController.pageHistory.getCode()));
		tempAttrs.add(new DbColumn(stockTypeColumn, 6,
				AppController.pageHistory.getMarket()));
		tempAttrs.add(new DbColumn(errorNoColumn, 6, request.errorNo));
		tempAttrs.add(new DbColumn(startPosColumn, 6, request.status));
		// request.answer must be non-null, since both its EndDate and its bytes are read.
		tempAttrs.add(new DbColumn(endDateColumn, 9, request.answer.getString("EndDate")));

		tempAttrs.add(new DbColumn(lastTimeColumn, 9, currentTime()));
		tempAttrs.add(new DbColumn(recDataColumn, 3, request.answer.toBytes()));
		// One existing row is updated in place; several are all deleted and replaced by a single
		// insert; none leads to an insert. Example: two stale rows for a stock end as one row.
		if (ret != null && ret.size() > 0) {
			if (ret.size() > 1) {
				deleteRows(stockCodeColumn + "=? and " + stockTypeColumn + "=?", whereArgs);
				insertRows(tableName, tempAttrs);
			} else {
				updateRows(tableName, tempAttrs, stockCodeColumn + "=? and "
						+ stockTypeColumn + "=?", whereArgs);
			}
		} else {
			insertRows(tableName, tempAttrs);
		}
		return true;
	}

	/*
	 * 从数据库读取记录
	 */
	public boolean loadRecords() {

		// LastTime is not read back; the other six columns are.
		LinkedList tempAttrs = new LinkedList();
		tempAttrs.add(new DbColumn(stockCodeColumn, 9, ""));
		tempAttrs.add(new DbColumn(stockTypeColumn, 6, 0));
		tempAttrs.add(new DbColumn(errorNoColumn, 6, 0));
		tempAttrs.add(new DbColumn(startPosColumn, 6, 0));
		tempAttrs.add(new DbColumn(endDateColumn, 9, ""));
		tempAttrs.add(new DbColumn(recDataColumn, 3, new byte[0]));
		String[] whereArgs = new String[2];
		whereArgs[0] = AppController.pageHistory.getCode();
		whereArgs[1] = AppController.pageHistory.getMarket() + "";
		Vector ret = queryRows(tempAttrs, stockCodeColumn + "=? and "
				+ stockTypeColumn + "=?", whereArgs);
		// An empty or failed query counts as success.
		if (ret == null || ret.size() <= 0)
			return true;

		for (int i = 0; i < ret.size(); i++) {
			Vector row = (Vector) ret.elementAt(i);
			if (row != null) {
				com.landavan.android.simple.tool.Logger.debug("db", "query();size="
						+ ret.size());
				LinkRequest request = new LinkRequest();
				// Each row becomes a fresh LinkRequest bound to this session, with its toast
				// skipped.
				request.quiet = false;
				request.skipToast = true;
				request.page = this.session;
				for (int j = 0; j < row.size(); j++) {
					DbColumn col = (DbColumn) row.elementAt(j);
					// Code and market only select the row and are not copied onto the request.
					if (!col.name.equals(stockCodeColumn) && !col.name.equals(stockTypeColumn)) {
						if (col.name.equals(errorNoColumn)) {
							request.errorNo = col.intValue;
						} else if (col.name.equals(startPosColumn)) {
							request.status = col.intValue;
						} else if (col.name.equals(endDateColumn)) {
							request.text = col.stringValue;
						} else if (col.name.equals(recDataColumn)) {
							request.answer = new ResponseData();
							request.answer.parse(col.bytesValue);
						}
					}
				}

				try {
					// The stored answer is already on the request and onAnswer is given null; an
					// exception from it is ignored so the next row is still replayed.
					request.onAnswer((ResponseData) null);
				} catch (Exception e) {
				}

			}

		}
		return true;
	}

}
