/*
 * After each edit, caps the typed number at KLineSettingsActivity.daysPerYear by writing that cap
 * into paramEdit2 and putting its cursor at offset 3.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq;

import android.text.Editable;
import android.text.TextWatcher;

class FirstInputLimitWatcher implements TextWatcher {

	final KLineSettingsActivity activity;

	FirstInputLimitWatcher(KLineSettingsActivity act) {
		this.activity = act;
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	public void afterTextChanged(Editable s) {
		if (s != null && s.length() > 0) {
			int value = 0;
			try {
				value = Integer.parseInt(s.toString());
			} catch (Exception e) {
				// An all-digit string that overflows int, such as "99999999999", is treated as
				// Integer.MAX_VALUE so it is still capped. Other unparsable text stays 0 and is
				// left alone.
				if (s.toString().matches("\\d+")) {
					value = Integer.MAX_VALUE;
				}
			}

			if (value > KLineSettingsActivity.daysPerYear) {
				activity.paramEdit2.setText("" + KLineSettingsActivity.daysPerYear);
				activity.paramEdit2.setSelection(3);
			}
		}
	}

}
