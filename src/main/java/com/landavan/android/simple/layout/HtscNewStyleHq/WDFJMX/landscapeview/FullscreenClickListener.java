package com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.landscapeview;

import android.view.View;

import com.landavan.android.simple.app.QuoteUtils;

class FullscreenClickListener implements View.OnClickListener{
	final SmallHqView owner;			
	FullscreenClickListener(SmallHqView ref){
		owner = ref;
	}		
	@Override
	public void onClick(View view){
		// The setting is stored first, so it is already written when setItemChecked(10061) runs.
		QuoteUtils.writeSetting("PARAM_HTTPSERVER_PARAM","fullscreen=1&&url=/zlcftajax/sc/zx_xx_xqy.htm?prdt_id=SP0434&proType=4");
		owner.setItemChecked(10061,true);
	}
}
