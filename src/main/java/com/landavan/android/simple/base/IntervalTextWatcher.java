/*
 * Checks the dialog's interval field after every edit and, when its integer value is out of range,
 * opens a new MessageDialog with a warning, using the stored context and handler.
 */
package com.landavan.android.simple.base;

import com.landavan.android.simple.app.QuoteUtils;

class IntervalTextWatcher implements android.text.TextWatcher {

	final MessageDialog messageDialog;

	private final com.landavan.android.simple.base.FormEvents handler;
	private final android.content.Context context;

	IntervalTextWatcher(MessageDialog messagedialog, final android.content.Context value, com.landavan.android.simple.base.FormEvents formevents) {
		super();
		messageDialog = messagedialog;
		context = value;
		handler = formevents;
	}


	@Override
	public void afterTextChanged(android.text.Editable editable) {
		String s2 = messageDialog.noteEdit.getText().toString();
		int interval = QuoteUtils.parseIntOrDefault(s2);
		// Empty text skips the lower-bound check. Text "0" gets the minimum warning, while "11"
		// fails this test and reaches the upper-bound warning instead.
		if(!QuoteUtils.isEmptyString(s2) && interval < 1) {
			new MessageDialog(context, handler, 0, "", "推送间隔必须大于1分钟", -1);
		} else if(interval > 10) {
			new MessageDialog(context, handler, 0, "", "推送间隔必须小于10分钟", -1);
		}
	}

	@Override
	public void beforeTextChanged(java.lang.CharSequence charsequence, int i, int j, int k) {
		//do nothing
	}

	@Override
	public void onTextChanged(java.lang.CharSequence charsequence, int i, int j, int k) {
		//do nothing
	}
}
