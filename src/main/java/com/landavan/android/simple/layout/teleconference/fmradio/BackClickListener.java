/*
 * Passes a click on the settings page's back button to that page's onBack.
 */
package com.landavan.android.simple.layout.teleconference.fmradio;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final AutoPlaySettingView owner;
    
    BackClickListener(AutoPlaySettingView settingView) {
    	owner = settingView;
    }
    
    

	@Override
	public void onClick(View arg0) {
		owner.onBack();
	}
    
}
