/*
 * Click handler for AdvertView's start button. The first click sets the page's dutyShown flag and,
 * only while globals.indexB is zero or less, increments that counter and shows the tzt_duty.html
 * asset in a dialog. Every later click calls setItemChecked on the page instead.
 */
package com.landavan.android.simple.tool;

import android.view.View;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.QuoteUtils;

class DutyClickListener implements android.view.View.OnClickListener{
	/**
	 * Request id passed to showDialog2 for the disclaimer dialog.
	 */
	final int BUSINESS_ID = 937;
	final AdvertView owner;
	
	DutyClickListener(AdvertView view){
		this.owner = view;
	}
	
	@Override
	public void onClick(View v) {
		if(!owner.dutyShown){
			owner.dutyShown=true;
			// indexB is incremented before the dialog opens, so while it stays above zero no
			// further disclaimer is shown.
			if(owner.globals.indexB<=0){
				owner.globals.indexB++;
				String content=AppController.readAssetText("tzt_duty.html");
				owner.showDialog2(BUSINESS_ID, "免责条款", content, 1);
			}
		}else
			owner.setItemChecked(QuoteUtils.defaultCode, false);
	}
}
