/*
 * Confirm handler for the time choice dialog: it dismisses the dialog, writes preferences, then
 * calls the optional callback onConfirm.
 */
package com.landavan.rtdl.mime.util;

import android.view.View;

class TimeConfirmClickListener implements View.OnClickListener {

	final TimeChoiceDialog handler;
	
	private final StyledDialog dialog;
	
	TimeConfirmClickListener(TimeChoiceDialog handler, StyledDialog dialog) {
		this.handler = handler;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
		// Writes the picked minutes, or "" if none was picked, and maps the picked state to a
		// code: none or 只记住账户 gives "1", 账户和通讯密码都记住 gives "0", 都不记住 gives "2".
		handler.prefs.putStringValue("inTime", handler.selectedTime);
		if (handler.selectedState.equals("")) {
			handler.prefs.putStringValue("accountstate", "1");
		} else if (handler.selectedState.equals("账户和通讯密码都记住")) {
			handler.prefs.putStringValue("accountstate", "0");
		} else if (handler.selectedState.equals("只记住账户")) {
			handler.prefs.putStringValue("accountstate", "1");
		} else if (handler.selectedState.equals("都不记住")) {
			handler.prefs.putStringValue("accountstate", "2");
		}
		// These two writes replace inTime and accountstate with whatever is stored under the
		// _temporary keys, so those values are what remain saved.
		handler.prefs.putStringValue("inTime", handler.prefs.getStringValues("inTime_temporary"));
		handler.prefs.putStringValue("accountstate", handler.prefs.getStringValues("accountstate_temporary"));
		if (handler.callback != null) {
			handler.callback.onConfirm();
		}
	}
}
