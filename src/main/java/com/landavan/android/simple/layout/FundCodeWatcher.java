/*
 * Watches the fund code field of a SubscribePanel and asks the panel for fresh data whenever a new
 * full-length code is typed.
 */
package com.landavan.android.simple.layout;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

class FundCodeWatcher implements TextWatcher{

	final  SubscribePanel panel;
	private final EditText input;

	FundCodeWatcher(SubscribePanel panel , EditText input){
		this.panel = panel;
		this.input = input;
	}
	
	public void afterTextChanged(Editable s) {

	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before,
			int count) {

		String newCode = input.getText().toString();
		
		// Codes under six characters, or equal to the stored one, send nothing. For example,
		// "12345" waits, "123456" sends once, and the panel writing back the same text sends no
		// second request.
		if(newCode.length()>=6 && !newCode.equals(panel.fundCode))
		{
			panel.fundCode = newCode;
			panel.stockItems = null;
			panel.requestData(false);
			panel.globals.hideKeyboard();
		}
		
		panel.refresh2();
	
	}
}
