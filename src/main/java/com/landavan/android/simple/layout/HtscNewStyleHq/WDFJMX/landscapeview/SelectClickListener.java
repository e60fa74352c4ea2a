/*
 * On click, asks the owner's callback to show the big layout at state2; the callback must already
 * be set.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.landscapeview;

import android.view.View;

class SelectClickListener implements View.OnClickListener{
	final SmallHqView owner;					
	SelectClickListener(SmallHqView ref){
		owner = ref;
	}		
	@Override
	public void onClick(View view){
		owner.callback.setShowBigWudangLayout(true, owner.state2);
	}
}
