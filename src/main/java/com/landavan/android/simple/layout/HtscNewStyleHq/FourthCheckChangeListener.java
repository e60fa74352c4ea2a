/*
 * Highlights the fourth parameter field when its toggle is checked and dims it when unchecked,
 * through the activity's highlightEditText and dimEditText.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq;

import android.widget.CompoundButton;

class FourthCheckChangeListener implements
		CompoundButton.OnCheckedChangeListener {
	final KLineSettingsActivity activity;

	FourthCheckChangeListener(KLineSettingsActivity act) {
		this.activity = act;
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			activity.highlightEditText(activity.paramEdit4);
		} else {
			activity.dimEditText(activity.paramEdit4);
		}
	}

}
