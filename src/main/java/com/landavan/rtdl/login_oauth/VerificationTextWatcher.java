/*
 * Keeps the confirm button enabled only while the code editor holds text. It checks the editor's
 * current content on each change, and the other two watcher hooks do nothing.
 */
package com.landavan.rtdl.login_oauth;

import android.text.Editable;
import android.text.TextWatcher;

class VerificationTextWatcher implements TextWatcher {

	final HtscOauthBindActivity activity;
	VerificationTextWatcher(HtscOauthBindActivity activity) {
		this.activity = activity;
	}
	@Override
	public void afterTextChanged(Editable editable) {
	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if("".equals(activity.verificationEditor.getText().toString())){
			activity.confirmButton.setEnabled(false);
		}else{
			activity.confirmButton.setEnabled(true);
		}
	}
}
