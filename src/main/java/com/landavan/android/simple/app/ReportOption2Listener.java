/*
 * Click handler that dismisses the host's popupWindow, then calls host.reportPost with the stored
 * item id, item type, option 2 and reason. The anchor view stored at construction, not the clicked
 * one, decides whether a tracking event is sent.
 */
package com.landavan.android.simple.app;

import android.view.View;

import com.landavan.android.simple.util.EventTracker;
import com.landavan.android.simple.layout.teleconference.playlist.ChatHistoryView;

class ReportOption2Listener implements View.OnClickListener {

	final AppController host;

	private final String itemId;

	private final String itemType;

	private final String reportReason;

	private final View anchorView;

	ReportOption2Listener(AppController appController, String itemId, String itemType, String reportReason, View view) {
		this.host = appController;
		this.itemId = itemId;
		this.itemType = itemType;
		this.reportReason = reportReason;
		this.anchorView = view;
	}

	@Override
	public void onClick(View view) {
		this.host.popupWindow.dismiss();
		this.host.reportPost(this.itemId, this.itemType, 2, this.reportReason);
		// The event goes out only for a ChatHistoryView anchor, carrying its room name, the id
		// from onRefreshNewest and "jubao".
		if (this.anchorView instanceof ChatHistoryView) {
			EventTracker.sendYouShengNeiCan(((ChatHistoryView) this.anchorView).getRoomName(),
					String.valueOf(((ChatHistoryView) this.anchorView).onRefreshNewest().id), "jubao");
		}
	}
}
