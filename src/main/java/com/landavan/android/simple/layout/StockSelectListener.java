/*
 * Passes the index of the item picked in the stock dialog to the panel's isKeyAllowed.
 */
package com.landavan.android.simple.layout;

import android.content.DialogInterface;

class StockSelectListener implements DialogInterface.OnClickListener{

	final SubscribePanel panel ;
	
	StockSelectListener(SubscribePanel panel){
		this.panel = panel;
	}
	
	 public void onClick(DialogInterface dialog, int key) { 
		 panel.isKeyAllowed(key);
	    }

}
