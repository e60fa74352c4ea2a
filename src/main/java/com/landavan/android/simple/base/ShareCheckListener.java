/*
 * Enables the share dialog's note checkbox and note field while the share box is checked, and
 * disables both when it is unchecked.
 */
package com.landavan.android.simple.base;

import android.widget.CompoundButton;

class ShareCheckListener implements CompoundButton.OnCheckedChangeListener {
	final MessageDialog dialog;

	ShareCheckListener(MessageDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			dialog.noteCheck.setEnabled(true);
			dialog.noteEdit.setEnabled(true);

		} else {
			dialog.noteCheck.setEnabled(false);
			dialog.noteEdit.setEnabled(false);
		}
	}
}
