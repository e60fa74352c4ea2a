/*
 * Watches a fund code edit text. Whenever its text is exactly six characters long, it asks the
 * OrderListPage to set that field in mode 1.
 */
package com.landavan.android.simple.config.collateraltransfer;

import android.text.Editable;
import android.text.TextWatcher;

import com.landavan.android.simple.base.tztEditText;

class FundCodeWatcher implements TextWatcher {

	final OrderListPage fundDateView;
	
	private final com.landavan.android.simple.base.tztEditText edditText;
	
	FundCodeWatcher(OrderListPage funddateview,tztEditText arg){
		this.fundDateView = funddateview;
		this.edditText = arg;
	
	}
	

	@Override
	public void afterTextChanged(Editable s) {
		//do nothing
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
		//do nothing
	}

	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		if(edditText != null){
			String fundCode = edditText.getText().toString();
			// Checked on every change, so shorter or longer codes do nothing, and retyping the
			// sixth character triggers the call again.
			if(fundCode != null && fundCode.length() == 6){
				fundDateView.setFieldValue(edditText, 1, "");
			}
		}
		
	}

}
