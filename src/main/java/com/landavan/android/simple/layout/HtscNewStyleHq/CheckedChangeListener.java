/*
 * Highlights the activity's paramEdit5 field while the watched compound button is checked, and
 * dims it whenever the button is unchecked.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq;

import android.widget.CompoundButton;

class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener{

	final KLineSettingsActivity myActivity;
	
	CheckedChangeListener(KLineSettingsActivity myActivity){
		this.myActivity = myActivity;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
		if(isChecked){
			myActivity.highlightEditText(myActivity.paramEdit5);
		}else{
			myActivity.dimEditText(myActivity.paramEdit5);
		}
	}
}
