/*
 * Saves the FM auto-play choice from the settings check box. Checking it stores 1 under
 * "fmAllowState" and unchecking stores 3, and the settings view reads that value back.
 */
package com.landavan.android.simple.layout.teleconference.fmradio;

import android.widget.CompoundButton;

class AutoPlayCheckListener implements CompoundButton.OnCheckedChangeListener {
    final AutoPlaySettingView owner;
    
    AutoPlayCheckListener(AutoPlaySettingView settingView) {
    	owner = settingView;
    }
    
    

	@Override
	public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
		if(isChecked) {
			//自动播放
			owner.prefs2.putIntValue("fmAllowState", 1);
		} else {
			owner.prefs2.putIntValue("fmAllowState", 3);
		}
	}

    
    
}
