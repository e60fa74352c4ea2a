/*
 * Handles clicks on the login page's keep-text controls by backing up two shared preference values
 * under temporary keys, then showing a time choice dialog that the page centers.
 */
package com.landavan.android.simple.config.tabs;

import android.app.Dialog;
import android.view.View;

import com.landavan.R;
import com.landavan.rtdl.mime.util.TimeChoiceDialog;

class KeepTextClickListener implements View.OnClickListener{
	final LoginPage page;
	KeepTextClickListener(LoginPage page)
	{
		this.page = page;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.view1:
		// Both ids get the same handling; any other id is ignored.
		case R.id.keeptext:
			// Copy the current values to temporary keys before showing the time choice dialog
			page.sharedPref.putStringValue("inTime_temporary", page.sharedPref.getStringValues("inTime"));
			page.sharedPref.putStringValue("accountstate_temporary", page.sharedPref.getStringValues("accountstate"));
			TimeChoiceDialog timeChoiceDialog = new TimeChoiceDialog(page.getContext());
			Dialog dialog = timeChoiceDialog.buildDialog();
			page.centerDialog(dialog);
			dialog.show();
			break;
		default:
			break;
		}
	}
}
