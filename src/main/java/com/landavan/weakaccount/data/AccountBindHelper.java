/*
 * Keeps the customer numbers for the current phone number in data file 19 and merges them with the
 * bound list in AppController.weakAccountManager. Each record is a String[5]: number, second
 * field, "2", an authorised flag of "1" or "0", and account type. On disk, fields are joined with
 * "&", each record ends with "|", and this number's line is written as mobileCode=… after the
 * other numbers' lines. loadAccounts reads that file; loadDisplayItems and getCurrentAccount build
 * on it, and saveAccount writes it. bindAccount and unbindAccount change the in-memory bound list
 * and then send request 27006 with type "1" or "2".
 */
package com.landavan.weakaccount.data;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.AccountManager;
import com.landavan.android.simple.base.DataFile;
import com.landavan.android.simple.tool.ToolState;
import com.landavan.common.request.ProgressRequest;
import com.landavan.common.share.AccountTextFormatter;
import com.landavan.rtdl.mime.model.SimpleOption;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccountBindHelper {

	public static int pendingCount = 0;

	/**
	 * Stores or updates one record, matched on title (field 0). Field 2 is always "2". Field 1, the
	 * communication password that the quick login sends, is blanked unless saveName is set.
	 */
	public static void saveAccount(ToolState toolState, boolean saveName, boolean isAuthorized) {
		// Starts from the local cache only (type 1); a null result becomes an empty list.
		List accounts = loadAccounts(1);
		if (accounts == null) {
			accounts = new ArrayList();
		}

		boolean save = false;

		// Only the first record with the same title is replaced; records with fewer than five
		// fields are passed over here and left out when the file is written.
		for (int i = 0; i < accounts.size(); i++) {
			String[] items = (String[]) accounts.get(i);
			if (items != null && items.length >= 5 && toolState.title.equals(items[0])) {
				String[] newItems = new String[5];
				newItems[0] = toolState.title;
				newItems[1] = saveName ? toolState.commPassword : "";
				newItems[2] = "2";
				newItems[3] = isAuthorized ? "1" : "0";
				newItems[4] = toolState.accountType;
				accounts.set(i, newItems);
				save = true;
				break;
			}
		}

		// With no match, the new record is appended at the end.
		if (!save) {
			String[] newItems = new String[5];
			newItems[0] = toolState.title;
			newItems[1] = saveName ? toolState.commPassword : "";
			newItems[2] = "2";
			newItems[3] = isAuthorized ? "1" : "0";
			newItems[4] = toolState.accountType;
			accounts.add(newItems);
		}

		// Lines of other phone numbers are kept.
		String others = AccountManager.otherMobileLines(19, AppController.mobileCode);

		try {
			// Writes the other numbers' lines followed by this number's line; for example, two
			// records give mobileCode=A&&2&1&T|B&&2&0&T| plus CRLF.
			DataFile dataFile = new DataFile(19, true);
			String value = "";
			for (int i = 0; i < accounts.size(); i++) {
				String[] items = (String[]) accounts.get(i);
				if (items != null && items.length >= 5) {
					value = value + items[0] + "&" + items[1] + "&" + items[2] + "&" + items[3] + "&" + items[4] + "|";
				}
			}

			// 缓存到磁盘
			String diskValue = others + AppController.mobileCode + "=" + value + "\r\n";
			// Encoded with the platform default charset, which matches the new String(bytes)
			// decoding in loadAccounts.
			byte[] bytes = diskValue.getBytes();
			dataFile.write(bytes);

			dataFile.close();
		} catch (Exception exception) {
			// A write failure is only printed, and the caller is not told.
			exception.printStackTrace();
		}
	}

	/**
	 * Type 0 returns only the server-bound list, type 1 only the local cache, and type 2 the bound
	 * list merged in front of the cache. Any other type returns null. The file is read and parsed
	 * for every type, and an empty result, a read error or a missing mobile code also gives null.
	 */
	public static List loadAccounts(int type) {
		List result = new ArrayList();

		DataFile dataFile = new DataFile(19, false);
		int i;

		try {
			byte[] bytes = dataFile.readAll();

			dataFile.close();

			result.clear();

			if (bytes != null && bytes.length > 0) {
				String value = new String(bytes);

				Map resultMap = new HashMap();
				// Parses the file into a map from phone number to that number's record string.
				AppController.parseGridResponse(value, null, resultMap);

				if (resultMap.size() > 0) {
					String mobile = AppController.mobileCode;
					// Returns null as soon as the file has entries but there is no current mobile
					// code, whatever the type.
					if (QuoteUtils.isEmptyString(mobile)) {
						return null;
					}

					String macValue = (String) resultMap.get(mobile);
					if (macValue != null && macValue.length() > 0) {
						String[] arrays = QuoteUtils.split2(macValue, "|");
						if (arrays.length > 0) {
							for (i = 0; i < arrays.length; i++) {
								String[] items = QuoteUtils.split2(arrays[i], "&");
								// Records with fewer than two fields are dropped, so loaded
								// records may have fewer than five.
								if (items != null && items.length >= 2) {
									result.add(items);
								}
							}
						}
					}

				}

			}

			// Only types 0 to 2 get past this check; the empty branches exist just to mark them
			// valid.
			if (type == 0) {
				// 取得当前用户绑定的微客户，不合并本地缓存
			} else if (type == 1) {
				// 只取本地缓存
			} else if (type == 2) {
				// 取得当前用户绑定的微客户，并把本地缓存合并到一起
			} else {
				return null;
			}
		} catch (Exception exception) {
			exception.printStackTrace();

			return null;

		}

		// Type 0 ignores the parsed cache and builds each record from a bound number, with an
		// empty second field, flag "0" and type 客户号.
		if (type == 0) {
			if (!AppController.hasOptionFlag) {
				return null;
			}

			// 直接使用网络解析结果
			if ((AppController.weakAccountManager == null) || (AppController.weakAccountManager.accountList == null)) {
				return null;
			}

			ArrayList accountList = new ArrayList();
			for (i = 0; i < AppController.weakAccountManager.accountList.size(); i++) {
				String[] items = new String[5];
				items[0] = (String) AppController.weakAccountManager.accountList.get(i);
				items[1] = "";
				items[2] = "2";
				items[3] = "0";
				items[4] = "客户号";
				accountList.add(items);
			}

			return accountList.size() > 0 ? accountList : null;
		}
		if (type == 1) {
			return result.size() > 0 ? result : null;
		}

		// 和本地解析结果进行合并
		if (AppController.hasOptionFlag && (AppController.weakAccountManager != null)
				&& (AppController.weakAccountManager.accountList != null)) {
			// Each bound number in turn is moved to the front, or inserted there, so bound numbers
			// end up first in reverse order, followed by cache-only records. For example, cache
			// [B, C] and bound [A, B] give [B, A, C].
			for (i = 0; i < AppController.weakAccountManager.accountList.size(); i++) {
				int result2 = indexOf((String) AppController.weakAccountManager.accountList.get(i), result);
				if (-1 == result2) {
					String[] items = new String[5];
					items[0] = (String) AppController.weakAccountManager.accountList.get(i);
					items[1] = "";
					items[2] = "2";
					items[3] = "0";
					items[4] = "客户号";
					result.add(0, items);
				} else {
					String[] items = (String[]) result.get(result2);
					result.remove(result2);
					result.add(0, items);

				}
			}
		}

		return result.size() > 0 ? result : null;
	}

	/**
	 * Linear search on field 0; value must be non-null and every element must be a non-empty
	 * String[].
	 */
	public static int indexOf(String value, List list) {
		for (int i = 0; i < list.size(); i++) {
			String[] items = (String[]) list.get(i);
			if (value.equals(items[0]))
				return i;
		}

		return -1;
	}

	/**
	 * A logged-in account comes from AppController.currentPage with the flag true. Otherwise the
	 * first merged record is used with the flag false, or null is returned.
	 */
	public static WeakAccountInfo getCurrentAccount() {
		WeakAccountInfo result = null;

		// 用户登录帐户
		if (AppController.hasAccount) {
			return new WeakAccountInfo(AppController.currentPage.title, AppController.currentPage.accountName, true);
		}

		// 没有登录，取缓存第一项
		List accounts = loadAccounts(2);
		if (accounts != null) {
			if (accounts.size() > 0) {
				String[] items = (String[]) accounts.get(0);
				// A first record with five or fewer fields gives null.
				if (items.length > 4)
					return new WeakAccountInfo(items[0], items[1], false);
			}
		}

		return result;
	}

	/**
	 * Has the same null cases as loadAccounts. Otherwise each record becomes a SimpleOption with
	 * the masked number as key, the raw number as value and field 1 as name; the first argument is
	 * true only for the record equal to the logged-in title.
	 */
	public static List loadDisplayItems(int type) {
		List source = loadAccounts(type);
		if (source == null) {
			return null;
		}
		// Empty when not logged in, so no record is marked.
		String username = AppController.hasAccount && AppController.currentPage != null ? AppController.currentPage.title : "";

		ArrayList arrays = new ArrayList();

		// 产生客户号选项列表
		if (source.size() > 0) {
			for (int i = 0; i < source.size(); i++) {
				String[] items = (String[]) source.get(i);
				// items[0]为帐号
				String val = items[0];
				String name = items[1];
				String key = AccountTextFormatter.maskMiddle(val);
				if (username.equals(val)) {
					arrays.add(new SimpleOption(true, "客户号", key, val, name));
				} else {
					arrays.add(new SimpleOption(false, "客户号", key, val, name));
				}
			}
		}

		return arrays;
	}

	/**
	 * Needs both a logged-in account and the option flag; weakAccountManager is then dereferenced
	 * without a null check.
	 */
	public static void bindAccount() {
		if (!AppController.hasAccount)
			return;

		if (!AppController.hasOptionFlag)
			return;

		Map args = new HashMap();
		args.put("path", "/uc/bind");
		args.put("wtoken", UserSession.getToken());
		args.put("clientNo", AppController.currentPage.title);
		args.put("uid", UserSession.getUserId());
		args.put("type", "1");

		boolean hit = false;

		// The current title is put at the front of the bound list unless it is already there; a
		// null list is replaced by an empty one.
		if (AppController.weakAccountManager.accountList != null) {
			for (int i = 0; i < AppController.weakAccountManager.accountList.size(); i++) {
				String key = (String) AppController.weakAccountManager.accountList.get(i);
				if (key.equals(AppController.currentPage.title)) {
					hit = true;
					break;
				}
			}

			if (!hit) {
				AppController.weakAccountManager.accountList.add(0, AppController.currentPage.title);
			}
		} else {
			AppController.weakAccountManager.accountList = new ArrayList();
		}

		// The local list is already changed when the request goes out, and BindCallback ignores
		// the reply.
		ProgressRequest.sendRequest(
				27006, args,
				true, new BindCallback());
	}

	/**
	 * Needs only the option flag; it removes the first matching entry from the bound list and then
	 * sends the type "2" request.
	 */
	public static void unbindAccount(String clientNo) {
		if (!AppController.hasOptionFlag)
			return;

		Map args = new HashMap();
		args.put("path", "/uc/bind");
		args.put("wtoken", UserSession.getToken());
		args.put("clientNo", clientNo);
		args.put("uid", UserSession.getUserId());
		args.put("type", "2");

		if (AppController.weakAccountManager.accountList != null) {
			for (int i = 0; i < AppController.weakAccountManager.accountList.size(); i++) {
				String key = (String) AppController.weakAccountManager.accountList.get(i);
				if (key.equals(clientNo)) {
					AppController.weakAccountManager.accountList.remove(i);
					break;
				}
			}
		} else {
			AppController.weakAccountManager.accountList = new ArrayList();
		}

		ProgressRequest.sendRequest(
				27006, args,
				true, new UnbindCallback());
	}
}
