package com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.landscapeview;

import android.view.View;

import com.landavan.android.simple.app.AppController;
import com.landavan.common.AppConstants;

/**
 * On click, has the host view's group handle an action for the owner. AppController.hasOptionFlag
 * picks which pair of AppConstants values is passed.
 */
class TradeClickListener implements View.OnClickListener{
	final SmallHqView owner;			
	TradeClickListener(SmallHqView ref){
		owner = ref;
	}		
	@Override
	public void onClick(View view){
		if(AppController.hasOptionFlag){
			owner.appConfig.toViewGroup(owner.hostView).handleAction(owner,AppConstants.upgradeCountAlt,AppConstants.upgradeSubtitleAlt);
		}else{
			owner.appConfig.toViewGroup(owner.hostView).handleAction(owner,AppConstants.upgradeCount,AppConstants.upgradeSubtitle);
		}
	}
}
