/*
 * Checks the five K-line parameter fields when confirm is tapped, then either shows a toast or
 * closes the settings activity with an OK result. A field counts only while its toggle is checked,
 * and it must then be non-empty and parse to at least 1.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.landavan.android.simple.app.QuoteUtils;

class ConfirmClickListener implements View.OnClickListener {
	final KLineSettingsActivity activity;

	ConfirmClickListener(KLineSettingsActivity act) {
		this.activity = act;
	}

	public void onClick(View v) {
		String param1 = activity.paramEdit1.getText().toString();
		String param2 = activity.paramEdit2.getText().toString();
		String param3 = activity.paramEdit3.getText().toString();
		String param4 = activity.paramEdit4.getText().toString();
		String param5 = activity.paramEdit5.getText().toString();
		boolean param1Used = activity.paramToggle1.isChecked();
		boolean param2Used = activity.paramToggle2.isChecked();
		boolean param3Used = activity.paramToggle3.isChecked();
		boolean param4Used = activity.paramToggle4.isChecked();
		boolean param5Used = activity.paramToggle5.isChecked();

		boolean isInputFilled = true;
		// Any enabled but empty field fails the check, and a disabled field is ignored whatever it
		// holds.
		if ((param1Used && param1.length() < 1)
				|| (param2Used && param2.length() < 1)
				|| (param3Used && param3.length() < 1)
				|| (param4Used && param4.length() < 1)
				|| (param5Used && param5.length() < 1)) {
			isInputFilled = false;
		}

		boolean isAllValid = isInputFilled;
		// This starts from the emptiness result, so one failure in either check is enough. For
		// example, toggle 2 on with "0" parses to 0, which is below 1, so the toast shows. No
		// upper bound is checked here.
		if ((param1Used && param1.length() > 0 && QuoteUtils.parseIntOrDefault(param1) < 1)
				|| (param2Used && param2.length() > 0 && QuoteUtils.parseIntOrDefault(param2) < 1)
				|| (param3Used && param3.length() > 0 && QuoteUtils.parseIntOrDefault(param3) < 1)
				|| (param4Used && param4.length() > 0 && QuoteUtils.parseIntOrDefault(param4) < 1)
				|| (param5Used && param5.length() > 0 && QuoteUtils.parseIntOrDefault(param5) < 1)) {
			isAllValid = false;
		}

		if (isAllValid == false) {
			Toast.makeText(activity, "请输入1-365之间的数字", 500).show();

		} else {
			// The result is set before finish so the caller receives RESULT_OK. Passing 0, 0 to
			// overridePendingTransition removes the close animation.
			activity.setResult(Activity.RESULT_OK, null);
			activity.saveSettings();
			activity.finish();
			activity.overridePendingTransition(0, 0);
		}

	}
}
