/*
 * Highlights the third parameter field when its toggle is checked and dims it when unchecked,
 * using the activity's highlightEditText and dimEditText.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq;

import android.widget.CompoundButton;

class ThirdCheckChangeListener implements
		CompoundButton.OnCheckedChangeListener {
	final KLineSettingsActivity activity;

	ThirdCheckChangeListener(KLineSettingsActivity act) {
		this.activity = act;
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			activity.highlightEditText(activity.paramEdit3);
		} else {
			activity.dimEditText(activity.paramEdit3);
		}
	}
}
