/*
 * Switches the EditText's focusability with the button's checked state: focusable in touch mode
 * when checked, not focusable when unchecked. The owner is only stored.
 */
package com.landavan.android.simple.app;

import android.widget.CompoundButton;
import android.widget.EditText;

class EditFocusToggleListenerTwo implements CompoundButton.OnCheckedChangeListener {
	final AppController owner;
	private final EditText editText;

	EditFocusToggleListenerTwo(AppController owner, EditText et) {
		this.owner = owner;
		this.editText = et;
	}

	@Override
	public void onCheckedChanged(CompoundButton button,
			boolean isChecked) {
		if (isChecked)
			this.editText.setFocusableInTouchMode(true);
		else
			this.editText.setFocusable(false);
	}
}
