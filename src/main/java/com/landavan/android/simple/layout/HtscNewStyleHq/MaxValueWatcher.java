/*
 * After each edit, caps a typed whole number at KLineSettingsActivity.daysPerYear. When the parsed
 * value is above that cap, the cap itself is written into paramEdit1.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq;

import android.text.Editable;
import android.text.TextWatcher;

// 最大值
class MaxValueWatcher implements TextWatcher{
	
	final KLineSettingsActivity myActivity;

	MaxValueWatcher(KLineSettingsActivity myActivity){
		this.myActivity = myActivity;
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count){
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after){
	}

	@Override
	public void afterTextChanged(Editable s){
		if(s != null && s.length() > 0){
			int rd = 0;
			try{
				rd = Integer.parseInt(s.toString());
			}catch(Exception ex){
				// A digit-only string that fails parsing has overflowed int, so it counts as
				// Integer.MAX_VALUE and is capped. Other unparsable text, such as "-", stays 0 and
				// is left alone.
				if(s.toString().matches("\\d+")) rd = Integer.MAX_VALUE;
			}
			if(rd > KLineSettingsActivity.daysPerYear){
				myActivity.paramEdit1.setText(KLineSettingsActivity.daysPerYear + "");
				myActivity.paramEdit1.setSelection(3);
			}
		}
	}
}
