/*
 * Handles a tap on one settings row: it looks up the row's SettingItem through the adapter's
 * owner, logs the title, sends a tracking event and then picks an action. Type 50403 either starts
 * the binding activity directly or sets needOpenBind and sends action 10092. Type -1 rows are
 * routed by URL and item key, and every other row passes its own type and URL to the host view
 * group's handleAction.
 */
package com.landavan.rtdl.mime.settings;

import android.content.Intent;
import android.view.View;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.tool.Logger;
import com.landavan.rtdl.login_oauth.HtscOauthBindActivity;
import com.landavan.rtdl.mime.model.SettingItem;

class ItemClickListener implements View.OnClickListener {
	final SettingsItemAdapter owner;
	/**
	 * Fixed when the listener is made, and the item is looked up only on click, so changes to the
	 * list in between change which item is used.
	 */
	private final int position;

	ItemClickListener(SettingsItemAdapter owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		SettingItem item = (SettingItem) owner.owner.items.get(position);
		Logger.log("wjl", item.getTitle());
		trackSettingsClick(item.getTitle());

		// Type 50403 leads to the account binding screen
		if (item.getType() == 50403) {
			// With hasOptionFlag set, the activity is started straight from the current activity;
			// otherwise the request goes through the view group.
			if (AppController.hasOptionFlag) {
				Intent intent = new Intent(AppController.currentActivity, HtscOauthBindActivity.class);
				AppController.currentActivity.startActivity(intent);
			} else {
				owner.owner.needOpenBind = true;
				owner.owner.globals.toViewGroup(owner.owner.hostView).handleAction((LayoutBase) owner.owner.globals.toViewGroup(owner.owner.hostView).currentView, 10092, "");
			}
		} else {
			// A type -1 row with a URL and key "101" sends action 0 with the whole URL; other keys
			// take the action from parseBuildNumber and pass the URL from index 21 on, which
			// throws StringIndexOutOfBoundsException if the URL is shorter than 21 characters.
			if (item.getType() == -1 && item.getUrl().length() > 0) {
				if ("101".equals(item.getItemKey())) {
					owner.owner.globals.toViewGroup(owner.owner.hostView).handleAction((LayoutBase) owner.owner.globals.toViewGroup(owner.owner.hostView).currentView, 0, item.getUrl());
				} else {
					owner.owner.globals.toViewGroup(owner.owner.hostView).handleAction((LayoutBase) owner.owner.globals.toViewGroup(owner.owner.hostView).currentView, owner.owner.parseBuildNumber(item.getUrl()), item.getUrl().substring(21));
				}
			} else if (item.getType() == -1 && "101".equals(item.getItemKey())) {
				String url = owner.owner.buildDownloadUrl(false, false, owner.owner.currentVersion);
				owner.owner.globals.toViewGroup(owner.owner.hostView).handleAction((LayoutBase) owner.owner.globals.toViewGroup(owner.owner.hostView).currentView, 0, url);
			} else {
				owner.owner.globals.toViewGroup(owner.owner.hostView).handleAction((LayoutBase) owner.owner.globals.toViewGroup(owner.owner.hostView).currentView, item.getType(), item.getUrl());
			}
		}
	}

	/**
	 * Matches exact titles, except the version row, which only has to contain "版本" so a title that
	 * also holds a version number still counts; any other title sends no event.
	 */
	private void trackSettingsClick(String title) {
		if ("个人设置".equals(title)) {
			owner.owner.eventTracker.onEvent("click", "xitongshezhi", "系统设置", "grsz", "个人设置");
		} else if ("华泰账户管理".equals(title)) {
			owner.owner.eventTracker.onEvent("click", "xitongshezhi", "系统设置", "htzhgl", "示例帐户管理");
		} else if ("默认首页设置".equals(title)) {
			owner.owner.eventTracker.onEvent("click", "xitongshezhi", "系统设置", "mrsysz", "默认首页设置");
		} else if ("行情设置".equals(title)) {
			owner.owner.eventTracker.onEvent("click", "xitongshezhi", "系统设置", "hzsz", "行情设置");
		} else if ("服务器设置".equals(title)) {
			owner.owner.eventTracker.onEvent("click", "xitongshezhi", "系统设置", "fwqsz", "服务器设置");
		} else if ("问卷调查".equals(title)) {
			owner.owner.eventTracker.onEvent("click", "xitongshezhi", "系统设置", "wjdc", "问卷调查");
		} else if ("免责条款".equals(title)) {
			owner.owner.eventTracker.onEvent("click", "xitongshezhi", "系统设置", "mztk", "免责条款");
		} else if (!title.isEmpty() && title.contains("版本")) {
			owner.owner.eventTracker.onEvent("click", "xitongshezhi", "系统设置", "bb", "版本");
		}
	}
}
