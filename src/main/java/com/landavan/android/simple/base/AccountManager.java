package com.landavan.android.simple.base;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.tool.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Locally saved accounts for the web pages and the login page. Trade accounts share the cache of
 * weakaccount.data.AccountBindHelper (file 19, one line "mobile=record|record|" per phone number,
 * each record "account&name&2&authorized&type"); finance accounts are kept the same way in file 20.
 */
public class AccountManager {

	/** 交易账号缓存 */
	static final int TRADE_FILE = 19;
	/** 理财账号缓存 */
	static final int FINANCE_FILE = 20;

	/**
	 * Saves the trade account number alone: an existing record keeps its flags but loses its name,
	 * a new one is added unauthorized.
	 */
	public static void saveAccountOnly(String account) {
		if (QuoteUtils.isEmptyString(account))
			return;
		List accounts = loadRecords(TRADE_FILE);
		boolean found = false;
		for (int i = 0; i < accounts.size(); i++) {
			String[] items = (String[]) accounts.get(i);
			if (items.length >= 5 && account.equals(items[0])) {
				items[1] = "";
				found = true;
				break;
			}
		}
		if (!found) {
			accounts.add(new String[] { account, "", "2", "0", "" });
		}
		saveRecords(TRADE_FILE, accounts);
	}

	public static void deleteTradeAccount(String account) {
		deleteAccount(TRADE_FILE, account);
	}

	public static void deleteFinanceAccount(String account) {
		deleteAccount(FINANCE_FILE, account);
	}

	/** 交易账号列表, 账号之间以"|"分隔 */
	public static String getTradeAccountList() {
		return joinAccounts(loadRecords(TRADE_FILE));
	}

	/** 理财账号列表, 账号之间以"|"分隔 */
	public static String getFinanceAccountList() {
		return joinAccounts(loadRecords(FINANCE_FILE));
	}

	static void deleteAccount(int fileId, String account) {
		if (QuoteUtils.isEmptyString(account))
			return;
		List accounts = loadRecords(fileId);
		boolean removed = false;
		for (int i = accounts.size() - 1; i >= 0; i--) {
			String[] items = (String[]) accounts.get(i);
			if (items.length > 0 && account.equals(items[0])) {
				accounts.remove(i);
				removed = true;
			}
		}
		if (removed) {
			saveRecords(fileId, accounts);
		}
	}

	static String joinAccounts(List accounts) {
		String result = "";
		for (int i = 0; i < accounts.size(); i++) {
			String[] items = (String[]) accounts.get(i);
			if (items.length > 0 && !QuoteUtils.isEmptyString(items[0])) {
				result = result + items[0] + "|";
			}
		}
		return result;
	}

	/** Records of the current phone number; an empty list when there are none. */
	static List loadRecords(int fileId) {
		List result = new ArrayList();
		String mobile = AppController.mobileCode;
		if (QuoteUtils.isEmptyString(mobile))
			return result;
		try {
			DataFile dataFile = new DataFile(fileId, false);
			byte[] bytes = dataFile.readAll();
			dataFile.close();
			if (bytes == null || bytes.length <= 0)
				return result;
			Map map = new HashMap();
			AppController.parseGridResponse(new String(bytes), null, map);
			String value = (String) map.get(mobile);
			if (QuoteUtils.isEmptyString(value))
				return result;
			String[] records = QuoteUtils.split2(value, "|");
			for (int i = 0; i < records.length; i++) {
				if (QuoteUtils.isEmptyString(records[i]))
					continue;
				String[] items = QuoteUtils.split2(records[i], "&");
				if (items != null && items.length > 0) {
					result.add(items);
				}
			}
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return result;
	}

	static void saveRecords(int fileId, List accounts) {
		String mobile = AppController.mobileCode;
		if (QuoteUtils.isEmptyString(mobile))
			return;
		String value = "";
		for (int i = 0; i < accounts.size(); i++) {
			String[] items = (String[]) accounts.get(i);
			for (int j = 0; j < items.length; j++) {
				value = value + (j > 0 ? "&" : "") + items[j];
			}
			value = value + "|";
		}
		String others = otherMobileLines(fileId, mobile);
		try {
			DataFile dataFile = new DataFile(fileId, true);
			dataFile.write((others + mobile + "=" + value + "\r\n").getBytes());
			dataFile.close();
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
	}

	/**
	 * The lines of data file fileId that belong to phone numbers other than mobile, each ending in
	 * "\r\n", so a save for one phone keeps the others' lines.
	 */
	public static String otherMobileLines(int fileId, String mobile) {
		String others = "";
		try {
			DataFile oldFile = new DataFile(fileId, false);
			byte[] bytes = oldFile.readAll();
			oldFile.close();
			if (bytes != null && bytes.length > 0) {
				String[] lines = new String(bytes).split("\n");
				for (int i = 0; i < lines.length; i++) {
					String line = lines[i].endsWith("\r") ? lines[i].substring(0, lines[i].length() - 1) : lines[i];
					if (line.length() > 0 && !line.startsWith(mobile + "=")) {
						others = others + line + "\r\n";
					}
				}
			}
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return others;
	}
}
