/*
 * Static helpers that send analytics events, one method per event id: youshengneican, openaccount
 * and gupiaotaolunqu. Each builds a string map holding the unique id and, under khh, the current
 * page's customer id, adds its own fields, and sends the map with the current activity and
 * separatorNum as the event label. Each then writes a matching debug line under the "wn" tag.
 */
package com.landavan.android.simple.util;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.tool.Logger;
import com.landavan.rtdl.palmhall.util.ApplicationGlobal;

import java.util.HashMap;
import java.util.Map;

public class EventTracker {
	/**
	 * Fetched once when the class loads and shared by every method.
	 */
	private static com.zalrevo.android.analytics.EventTracker tracker = com.zalrevo.android.analytics.EventTracker.getInstance();

	public static void sendYouShengNeiCan(String title, String filterWord, String separatorNum) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("title", title);
		// filterWord must be non-null; it is capped at 10 characters and left out of the map when
		// empty, e.g. a 14-character word is sent as its first 10.
		if (filterWord.length() > 10) {
			filterWord = filterWord.substring(0, 10);
			map.put("message", filterWord);
		} else if (filterWord.length() > 0) {
			map.put("message", filterWord);
		}
		map.put("unique", AppController.uniqueId);
		// khh is put even when no page is current, as an empty string.
		String khh = "";
		if (AppController.currentPage != null) {
			khh = AppController.currentPage.customerId;
		}
		map.put("khh", khh);
		tracker.onEvent(AppController.currentActivity, "youshengneican", separatorNum, map);
		// The log shows filterWord after truncation, because it was reassigned above.
		Logger.debug("wn", "sendYouShengNeiCanTD&unique=" + AppController.uniqueId + "&message=" + filterWord
				+ "&khh=" + khh + "&title=" + title + "&eventLabel=" + separatorNum);
	}

	public static void sendOpenAccount(String separatorNum) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("unique", AppController.uniqueId);
		String khh = "";
		if (AppController.currentPage != null) {
			khh = AppController.currentPage.customerId;
		}
		map.put("khh", khh);
		// The mobile number is read from ApplicationGlobal at the moment the event is sent.
		map.put("mobile", ApplicationGlobal.kaihuMobileNum);
		tracker.onEvent(AppController.currentActivity, "openaccount", separatorNum, map);
		Logger.debug("wn", "sendKaihuTD&unique=" + AppController.uniqueId + "&khh=" + khh + "&mobile="
				+ ApplicationGlobal.kaihuMobileNum + "&eventLabel=" + separatorNum);
	}

	public static void sendTaoLunQu(String separatorNum, String title, String account, String stockcode,
			String stockname, String topicid, String replyid, String type) {
		Map<String, String> eventValue = new HashMap<String, String>();
		eventValue.put("unique", AppController.uniqueId);
		String khh = "";
		if (AppController.currentPage != null) {
			khh = AppController.currentPage.customerId;
		}
		eventValue.put("khh", khh);
		// Optional fields are added only when QuoteUtils.isEmptyString rejects them as empty, so
		// missing values are left out instead of being sent blank.
		if (!QuoteUtils.isEmptyString(title)) {
			eventValue.put("title", title);
		}
		if (!QuoteUtils.isEmptyString(account)) {
			eventValue.put("account", account);
		}
		if (!QuoteUtils.isEmptyString(stockcode)) {
			eventValue.put("stockcode", stockcode);
		}
		if (!QuoteUtils.isEmptyString(stockname)) {
			eventValue.put("stockname", stockname);
		}
		if (!QuoteUtils.isEmptyString(topicid)) {
			eventValue.put("topicid", topicid);
		}
		if (!QuoteUtils.isEmptyString(replyid)) {
			eventValue.put("replyid", replyid);
		}
		if (!QuoteUtils.isEmptyString(type)) {
			eventValue.put("type", type);
		}
		tracker.onEvent(AppController.currentActivity, "gupiaotaolunqu", separatorNum, eventValue);
		Logger.debug(
				"wn",
				"sendTaoLunQuTD&" + "title=" + title + "&account=" + account + "&stockcode=" + stockcode + "&account="
						+ account + "&topicid=" + topicid + "&replyid=" + replyid + "&eventLabel=" + separatorNum);
	}
}
