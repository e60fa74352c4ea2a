/*
 * Turns a version-check reply into the settings list's version row. For message 40134 with a
 * non-empty server version name, it sets owner.hasUpdate and builds a SettingItem keyed "101". The
 * item's badge, action text and URL depend on checkDownloadedApk. The item replaces every existing
 * "101" row, and if no row has that key the new item is dropped; the adapter is then refreshed.
 * With an empty name, only latestVersion changes.
 */
package com.landavan.rtdl.mime.settings;

import android.os.Handler;
import android.os.Message;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.tool.Logger;
import com.landavan.rtdl.mime.model.SettingItem;

// 处理版本检查结果，更新版本设置项
class VersionCheckHandler extends Handler {
	final SystemSettingsView owner;

	VersionCheckHandler(SystemSettingsView instance) {
		this.owner = instance;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 40134: {
			SystemSettingsView.latestVersion = (String) message.obj;

			if (this.owner.latestVersionName.length() > 0) {
				SettingItem settingItem = new SettingItem();
				this.owner.hasUpdate = true;
				settingItem.setShowDivider(false);
				settingItem.setTitle("V" + AppController.getInstance().versionName + "版本");

				// Example: server name 5.3.0 with a matching downloaded 5.3.0 APK gives badge
				// V5.3.0 and a URL ending download=true&lastest=5.3.0. Without such an APK the
				// badge is new V5.3.0 and the URL has download=false.
				if (this.owner.checkDownloadedApk()) {
					settingItem.setBadge("V" + this.owner.latestVersionName);
					settingItem.setActionText("已下载 立即安装");
					settingItem.setUrl(this.owner.buildDownloadUrl(true, true, this.owner.latestVersionName));
				} else {
					settingItem.setBadge("new V" + this.owner.latestVersionName);
					settingItem.setActionText("立即下载");
					settingItem.setUrl(this.owner.buildDownloadUrl(true, false, this.owner.latestVersionName));
				}

				settingItem.setItemKey("101");
				settingItem.setNewVersion(this.owner.hasUpdate);
				Logger.debug("OsSet", "" + AppController.getInstance().versionName);

				for (int i = 0; i < this.owner.items.size(); i++) {

					if (((SettingItem) this.owner.items.get(i)).getItemKey().equals("101")) {

						this.owner.items.set(i, settingItem);
						this.owner.adapter.notifyDataSetChanged();
					}
				}
				this.owner.adapter.notifyDataSetChanged();
			}
			break;
		}
		default:
			break;
		}
	}
}
