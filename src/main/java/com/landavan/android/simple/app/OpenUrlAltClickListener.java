package com.landavan.android.simple.app;

import android.view.View;

import com.landavan.rtdl.palmhall.util.ApplicationGlobal;

/**
 * Opens AppController.serverAddress, then always closes the popup, even when the address is empty.
 */
class OpenUrlAltClickListener implements View.OnClickListener {
	final AppController owner;

	private final ViewGroupBase pageView;

	OpenUrlAltClickListener(AppController owner, ViewGroupBase pageView) {
		this.owner = owner;
		this.pageView = pageView;
	}

	@Override
	public void onClick(View view) {
		if (!QuoteUtils.isEmptyString(AppController.serverAddress)) {

			if (((AppController.serverAddress.startsWith("http://")) || (AppController.serverAddress
					.startsWith("https://")))
					&& (AppController.serverAddress.endsWith(".apk"))) {
				this.owner.downloadFile(AppController.serverAddress, false);
			} else if (AppController.serverAddress.indexOf("http://action") < 0)
				AppController
						.getInstance()
						.toViewGroup(this.pageView)
						.handleAction(
								AppController.currentPage3,
								0,
								"http://action:10061/?fullscreen=1&&url="
										+ AppController.serverAddress);
			else {
				AppController.getInstance()
						.toViewGroup(this.pageView)
						.handleAction(AppController.currentPage3, 0,
								AppController.serverAddress);
			}

			// Message 104 is sent only when a link was handled and the root handler exists.
			if (ApplicationGlobal.rootHandler != null) {
				ApplicationGlobal.rootHandler.sendEmptyMessage(104);
			}
		}

		this.owner.popupWindow.dismiss();
	}
}
