/*
 * Highlights the second parameter field when its toggle is checked and dims it when unchecked,
 * through the activity's highlightEditText and dimEditText.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq;

import android.widget.CompoundButton;

class SecondCheckChangeListener implements
		CompoundButton.OnCheckedChangeListener {

	final KLineSettingsActivity activity;

	SecondCheckChangeListener(KLineSettingsActivity act) {
		this.activity = act;
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			activity.highlightEditText(activity.paramEdit2);
		} else {
			activity.dimEditText(activity.paramEdit2);
		}
	}

}
