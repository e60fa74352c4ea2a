/*
 * Forwards every non-null click to the host's onAction with arguments 1 and empty text.
 */
package com.landavan.android.simple.layout;

import android.view.View;

class ViewClickListener implements View.OnClickListener{
	
	final ActionPanel host;
	
	ViewClickListener(ActionPanel host){
		this.host = host;
	}
	
	public void onClick(View v) {
		if(v!=null)	host.onAction(v,1,"");
	}

}
