package com.landavan.android.simple.app;

import android.view.View;

import com.landavan.rtdl.palmhall.util.ApplicationGlobal;

/**
 * Opens AppController.stockName, then always closes the popup, even when the name is empty.
 */
class OpenUrlClickListener implements View.OnClickListener {
	final AppController owner;

	private final ViewGroupBase pageView;

	OpenUrlClickListener(AppController owner, ViewGroupBase pageView) {
		this.owner = owner;
		this.pageView = pageView;
	}

	@Override
	public void onClick(View view) {
		if (!QuoteUtils.isEmptyString(AppController.stockName)) {
			if (((AppController.stockName.startsWith("http://")) || (AppController.stockName
					.startsWith("https://")))
					&& (AppController.stockName.endsWith(".apk"))) {
				this.owner.downloadFile(AppController.stockName, false);
			} else if (AppController.stockName.indexOf("http://action") < 0)
				AppController
						.getInstance()
						.toViewGroup(this.pageView)
						.handleAction(
								AppController.currentPage3,
								0,
								"http://action:10061/?fullscreen=1&&url="
										+ AppController.stockName);
			else {
				AppController.getInstance()
						.toViewGroup(this.pageView)
						.handleAction(AppController.currentPage3, 0, AppController.stockName);
			}

			// Message 104 is sent only when a link was handled and the root handler exists.
			if (ApplicationGlobal.rootHandler != null) {
				ApplicationGlobal.rootHandler.sendEmptyMessage(104);
			}
		}

		this.owner.popupWindow.dismiss();
	}
}
