/*
 * Receives a meeting selection, copies its info type and id into the activity's infoType and
 * meetingId fields, then tells the activity to close its popup.
 */
package com.landavan.android.simple.layout.teleconference.zhibo;

import com.landavan.android.simple.layout.teleconference.playlist.OnMeetingSelectListener;

class TelePopupListener implements OnMeetingSelectListener {

	final HtscTelePopupActivity activity;
	
	TelePopupListener(HtscTelePopupActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onSelect(String meetinginfo, String meetingid) {
		this.activity.infoType=meetinginfo;
		this.activity.meetingId=meetingid;
		this.activity.closePopup();
	}

}
