/*
 * When the observed button is checked, sets both stored radio buttons unchecked, keeping them off
 * while it is on. An unchecked event is ignored, and owner is only held.
 */
package com.landavan.android.simple.app;

import android.widget.CompoundButton;
import android.widget.RadioButton;

class ExclusiveRadioListenerTwo implements CompoundButton.OnCheckedChangeListener {
	final AppController owner;
	private final RadioButton firstRadio;
	private final RadioButton secondRadio;

	ExclusiveRadioListenerTwo(AppController owner,
			RadioButton firstRadio, RadioButton secondRadio) {
		this.owner = owner;
		this.firstRadio = firstRadio;
		this.secondRadio = secondRadio;
	}

	@Override
	public void onCheckedChanged(CompoundButton button,
			boolean isChecked) {
		if (isChecked) {
			this.firstRadio.setChecked(false);
			this.secondRadio.setChecked(false);
		}
	}
}
