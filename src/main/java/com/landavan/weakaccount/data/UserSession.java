/*
 * Holds the signed-in user's profile and tokens in one instance kept in
 * AppController.weakAccountManager, with static accessors that read and write that instance. With
 * no instance, getters return "", false or "0", and the setters do nothing, while saveSession and
 * ensureSession create one. Seven fields are mirrored to shared preferences: saveSession writes
 * them and the constructor reads them back. clearSession drops the instance and blanks six stored
 * values but keeps the phone number. nameSet, authorized and statusFlag live only in memory.
 */
package com.landavan.weakaccount.data;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.rtdl.palmhall.util.SharedPrenfenceUtil;

import java.util.List;

public class UserSession {
	public String nickname;
	public String userId;
	public String userName;
	public String iconId;
	public String phoneNumber;
	public String token;
	public String rToken;
	public String iconUrl;
	public String bindKey;
	public String bindSecret;
	public boolean nameSet;
	public boolean authorized;
	public String remark;
	public String statusFlag;

	/**
	 * Bound customer numbers, read and changed by AccountBindHelper; it is null until assigned,
	 * and loadAccounts treats null as having no bound numbers.
	 */
	public List accountList;

	// 回复数、点赞数、收藏数、个人主页地址和绑定的客户号列表（由账户信息应答填入）
	public String replyCount;
	public String likeCount;
	public String collectionCount;
	public String profileUrl;
	public List clientNoList;

	public static String getUserId() {
		return AppController.weakAccountManager != null ? AppController.weakAccountManager.userId : "";
	}

	/**
	 * Creates the instance on first use, overwrites the seven fields and writes each under its
	 * Weak_ key, so a later new UserSession reads them back.
	 */
	public static void saveSession(String userId, String userName, String iconId, String iconUrl, String phoneNumber, String token, String rToken) {

		if (AppController.weakAccountManager == null) {
			AppController.weakAccountManager = new UserSession();
		}

		AppController.weakAccountManager.userId = userId;
		AppController.weakAccountManager.userName = userName;
		AppController.weakAccountManager.iconId = iconId;
		AppController.weakAccountManager.iconUrl = iconUrl;
		AppController.weakAccountManager.phoneNumber = phoneNumber;
		AppController.weakAccountManager.token = token;
		AppController.weakAccountManager.rToken = rToken;

		SharedPrenfenceUtil shareUtil = new SharedPrenfenceUtil(AppController.currentActivity);
		shareUtil.putStringValue("Weak_userId", userId);
		shareUtil.putStringValue("Weak_userName", userName);
		shareUtil.putStringValue("Weak_usericon_id", iconId);
		shareUtil.putStringValue("Weak_usericon_url", iconUrl);
		shareUtil.putStringValue("Weak_phonenum", phoneNumber);
		shareUtil.putStringValue("Weak_token", token);
		shareUtil.putStringValue("Weak_rtoken", rToken);
	}

	public static String getUserName() {
		return AppController.weakAccountManager != null ? AppController.weakAccountManager.userName : "";
	}

	/**
	 * Only updates an existing session; with no instance the name is neither kept nor stored.
	 */
	public static void setUserName(String userName) {
		if (AppController.weakAccountManager != null) {
			AppController.weakAccountManager.userName = userName;

			SharedPrenfenceUtil shareUtil = new SharedPrenfenceUtil(AppController.currentActivity);
			if (shareUtil != null)
				shareUtil.putStringValue("Weak_userName", userName);
		}
	}

	public static String getIconId() {
		return AppController.weakAccountManager != null ? AppController.weakAccountManager.iconId : "";
	}

	public static String getRemark() {
		return AppController.weakAccountManager != null ? AppController.weakAccountManager.remark : "";
	}

	public static String getBindKey() {
		return AppController.weakAccountManager != null ? AppController.weakAccountManager.bindKey : "";
	}

	public static String getBindSecret() {
		return AppController.weakAccountManager != null ? AppController.weakAccountManager.bindSecret
				: "";
	}

	public static void setIconId(String iconId) {
		if (AppController.weakAccountManager != null) {
			AppController.weakAccountManager.iconId = iconId;

			SharedPrenfenceUtil shareUtil = new SharedPrenfenceUtil(AppController.currentActivity);
			if (shareUtil != null)
				shareUtil.putStringValue("Weak_usericon_id", iconId);
		}
	}

	public static void setIconUrl(String iconUrl) {
		if (AppController.weakAccountManager != null) {
			AppController.weakAccountManager.iconUrl = iconUrl;

			SharedPrenfenceUtil shareUtil = new SharedPrenfenceUtil(AppController.currentActivity);
			if (shareUtil != null)
				shareUtil.putStringValue("Weak_usericon_url", iconUrl);
		}
	}

	public static String getIconUrl() {
		return AppController.weakAccountManager != null ? AppController.weakAccountManager.iconUrl : "";
	}

	public static void setToken(String token) {
		if (AppController.weakAccountManager != null) {
			AppController.weakAccountManager.token = token;

			SharedPrenfenceUtil shareUtil = new SharedPrenfenceUtil(AppController.currentActivity);
			if (shareUtil != null)
				shareUtil.putStringValue("Weak_token", token);
		}
	}

	/**
	 * Supplies the wtoken argument of the bind and unbind requests.
	 */
	public static String getToken() {
		return AppController.weakAccountManager != null ? AppController.weakAccountManager.token : "";
	}

	public static String getPhoneNumber() {
		return AppController.weakAccountManager != null ? AppController.weakAccountManager.phoneNumber
				: "";
	}

	public static void setRToken(String rToken) {
		if (AppController.weakAccountManager != null) {
			AppController.weakAccountManager.rToken = rToken;

			SharedPrenfenceUtil shareUtil = new SharedPrenfenceUtil(AppController.currentActivity);
			if (shareUtil != null)
				shareUtil.putStringValue("Weak_rtoken", rToken);
		}
	}

	public static String getRToken() {
		return AppController.weakAccountManager != null ? AppController.weakAccountManager.rToken : "";
	}

	/**
	 * Also clears hasOptionFlag, which bindAccount, unbindAccount and loadAccounts check. The
	 * stored phone number is left in place, so the next new UserSession still reads it.
	 */
	public static void clearSession() {
		AppController.hasOptionFlag = false;

		AppController.weakAccountManager = null;

		SharedPrenfenceUtil shareUtil = new SharedPrenfenceUtil(AppController.currentActivity);
		shareUtil.putStringValue("Weak_userId", "");
		shareUtil.putStringValue("Weak_userName", "");
		shareUtil.putStringValue("Weak_usericon_id", "");
		shareUtil.putStringValue("Weak_usericon_url", "");
		shareUtil.putStringValue("Weak_token", "");
		shareUtil.putStringValue("Weak_rtoken", "");
	}

	/**
	 * Makes sure an instance exists; a new one loads its stored fields from preferences.
	 */
	public static void ensureSession() {
		if (AppController.weakAccountManager == null) {
			AppController.weakAccountManager = new UserSession();
		}
	}

	/**
	 * Sets defaults, then replaces the seven stored fields with whatever getStringValues returns
	 * for their keys; nameSet, authorized and statusFlag always start as false, false and "0".
	 */
	public UserSession() {
		statusFlag = "0";
		authorized = false;
		nameSet = false;
		nickname = "";
		rToken = "";
		remark = "";
		bindKey = "";
		bindSecret = "";
		iconUrl = "";
		iconId = "";
		userName = "";
		token = "";
		userId = "";
		phoneNumber = "";
		accountList = null;

		SharedPrenfenceUtil shareUtil = new SharedPrenfenceUtil(AppController.currentActivity);

		userId = shareUtil.getStringValues("Weak_userId");
		userName = shareUtil.getStringValues("Weak_userName");
		iconId = shareUtil.getStringValues("Weak_usericon_id");
		phoneNumber = shareUtil.getStringValues("Weak_phonenum");
		token = shareUtil.getStringValues("Weak_token");
		iconUrl = shareUtil.getStringValues("Weak_usericon_url");
		rToken = shareUtil.getStringValues("Weak_rtoken");
	}

	/**
	 * With a session, returns "我" until nameSet is true and userName after that; without a
	 * session, returns an empty string.
	 */
	public static String getDisplayName() {
		return AppController.weakAccountManager != null ? !AppController.weakAccountManager.nameSet ? "我" : AppController.weakAccountManager.userName
				: "";
	}

	/**
	 * Only "1" turns the flag on; nothing here turns it off, so it stays true until a new instance
	 * is made.
	 */
	public static void setNameSet(String nameSet) {
		if (AppController.weakAccountManager != null && !QuoteUtils.isEmptyString(nameSet)) {
			if ("1".equals(nameSet)) {
				AppController.weakAccountManager.nameSet = true;
			}
		}
	}

	public static boolean isNameSet() {
		return AppController.weakAccountManager != null ? AppController.weakAccountManager.nameSet : false;
	}

	/**
	 * True only when a session with a non-empty userId exists and authorized has been set.
	 */
	public static boolean isAuthorized() {
		if (AppController.weakAccountManager != null
				&& AppController.weakAccountManager.userId != null
				&& AppController.weakAccountManager.userId.length() > 0) {
			return AppController.weakAccountManager.authorized;
		}

		return false;
	}

	/**
	 * As with setNameSet, only "1" sets the flag and nothing here clears it.
	 */
	public static void setAuthorized(String authorized) {
		if (AppController.weakAccountManager != null && !QuoteUtils.isEmptyString(authorized)) {
			if ("1".equals(authorized)) {
				AppController.weakAccountManager.authorized = true;
			}
		}
	}

	/**
	 * Stored exactly as given and kept in memory only.
	 */
	public static void setStatusFlag(String statusFlag) {
		if (AppController.weakAccountManager != null) {
			AppController.weakAccountManager.statusFlag = statusFlag;
		}
	}

	/**
	 * Defaults to "0" when there is no session, the same value the constructor sets.
	 */
	public static String getStatusFlag() {
		return AppController.weakAccountManager != null ? AppController.weakAccountManager.statusFlag : "0";
	}
}
