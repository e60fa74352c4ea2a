/*
 * A click closes the owner's popup, then calls reportPost with the stored title, detail and
 * contact and the code 4. If the anchor is a ChatHistoryView, an event follows carrying its room
 * name and the id from its onRefreshNewest result.
 */
package com.landavan.android.simple.app;

import android.view.View;

import com.landavan.android.simple.layout.teleconference.playlist.ChatHistoryView;
import com.landavan.android.simple.util.EventTracker;

class ReportFourClickListener implements View.OnClickListener {
	final AppController owner;
	

	private final String title;
	private final String detail;
	private final String contact;
	private final View anchorView;

	ReportFourClickListener(AppController owner, String title,
			String detail, String contact, View anchorView) {
		this.owner = owner;
		this.title = title;
		this.detail = detail;
		this.contact = contact;
		this.anchorView = anchorView;
	}

	@Override
	public void onClick(View view) {
		this.owner.popupWindow.dismiss();
		this.owner.reportPost(title, detail, 4, contact);
		
		if(anchorView instanceof ChatHistoryView){
			EventTracker.sendYouShengNeiCan(
					((ChatHistoryView)anchorView).getRoomName(), 
					String.valueOf(((ChatHistoryView)anchorView).onRefreshNewest().id), 
					"jubao");
		}
	}
}
