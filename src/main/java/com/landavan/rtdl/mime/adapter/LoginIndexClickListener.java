/*
 * Handles a tap on a login index row. It always forwards the cell's action and source URL to the
 * layout's sendEvent. Then, when QuoteUtils.isEnabled is set, it records an analytics event under
 * the "wode" category for five known row titles.
 */
package com.landavan.rtdl.mime.adapter;

import android.view.View;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.rtdl.mime.model.ContentCell;

class LoginIndexClickListener implements View.OnClickListener {
	final LoginIndexAdapter adapter;
	private final ContentCell item;

	LoginIndexClickListener(LoginIndexAdapter loginIndexAdapter, ContentCell item) {
		this.adapter = loginIndexAdapter;
		this.item = item;
	}

	@Override
	public void onClick(View view) {
		adapter.listener.sendEvent(this.item.getAction(), this.item.getSourceUrl());
		if (QuoteUtils.isEnabled) {
			// Titles must match exactly; any other title is forwarded but not tracked.
			if ("个人信息".equals(item.getTitle())) {
				adapter.analytics.onEvent(AppController.currentActivity, "wode", "wodeyewugerenxinxi");
			} else if ("密码修改".equals(item.getTitle())) {
				adapter.analytics.onEvent(AppController.currentActivity, "wode", "wodeyewumimaxiugai");
			} else if ("业务办理".equals(item.getTitle())) {
				adapter.analytics.onEvent(AppController.currentActivity, "wode", "wodeyewuyewubanli");
			} else if ("合同签署及知识测评".equals(item.getTitle())) {
				adapter.analytics.onEvent(AppController.currentActivity, "wode", "wodeyewuhetongqianshu");
			} else if ("我的系统设置".equals(item.getTitle())) {
				adapter.analytics.onEvent(AppController.currentActivity, "wode", "wodeyewuxitongshezhi");
			}
		}
	}
}
