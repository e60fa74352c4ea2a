/*
 * After each edit, caps the typed number at KLineSettingsActivity.daysPerYear by writing that cap
 * into paramEdit5 and putting its cursor at offset 3.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq;

import android.text.Editable;
import android.text.TextWatcher;

class FourthInputLimitWatcher implements TextWatcher {
	final KLineSettingsActivity activity;

	FourthInputLimitWatcher(KLineSettingsActivity act) {
		this.activity = act;
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	public void afterTextChanged(Editable s) {
		if (s != null && s.length() > 0) {
			int days = 0;
			try {
				days = Integer.parseInt(s.toString());
			} catch (Exception e) {
				// All-digit text too long for an int, such as "99999999999", becomes
				// Integer.MAX_VALUE so it is still capped. Text with other characters keeps 0 and
				// causes no change.
				if (s.toString().matches("\\d+")) {
					days = Integer.MAX_VALUE;
				}
			}

			if (days > KLineSettingsActivity.daysPerYear) {
				activity.paramEdit5.setText("" + KLineSettingsActivity.daysPerYear);
				activity.paramEdit5.setSelection(3);
			}
		}
	}
}
