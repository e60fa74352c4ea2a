/*
 * Handles the reply to the unique id request. A non-empty id is kept in memory and saved, then the
 * setup that needs an id runs.
 */
package com.landavan.android.simple.layout;

import android.os.Environment;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.base.DataFile;
import com.landavan.common.request.ResultCallback;

import app.ajax.core.ResponseData;

class UniqueIdCallback implements ResultCallback {
	final UniqueIdThread uniqueIdThread;

	UniqueIdCallback(UniqueIdThread uniqueIdThread) {
		this.uniqueIdThread = uniqueIdThread;
	}

	@Override
	public void onSuccess(ResponseData response) {
		String uniqueId = response.getString("uniqueid");
		if (uniqueId != null && uniqueId.length() > 0) {
			AppController.uniqueId = uniqueId;
			AppController.saveUniqueId(uniqueId);
			// Copies the id file to a fixed folder on external storage. initDeviceId restores a
			// missing id from that folder.
			WelcomeLayout.copyFile(
					DataFile.dirPath(45) + "/"
							+ DataFile.fileName(45),
					Environment.getExternalStorageDirectory()
							.getAbsolutePath() + "/" + "ACME",
					DataFile.fileName(45));
			AppController.getInstance().startPushService(uniqueIdThread.pageGroup);
			AppController.getInstance().saveConfig();
			// The report starts here because initDeviceId starts it only when an id was already
			// present.
			DeviceInfoThread dt = new DeviceInfoThread();
			dt.start();
		}
	}

	@Override
	public void onError(int errorCode, String message) {
	}
}
