/*
 * When an item is selected in its spinner, passes empty text with mode 2 to the zj2zj transfer-in
 * fund account field of a MoreTradeView; null parents are ignored.
 */
package com.landavan.android.simple.layout;

import android.view.View;
import android.widget.AdapterView;

class ZjTransferAccountListener implements AdapterView.OnItemSelectedListener{

	final MoreTradeView panel;
	
	ZjTransferAccountListener(MoreTradeView panel){
		this.panel = panel;
	}
	
	public void onItemSelected(AdapterView<?> parent, View view,
			int position, long id) {
		if(parent!=null){
			panel.addAmount(panel.findViewWithTag("trade_zj2zj_zhuanrufundaccount"), 2,"");
		}
	}
	public void onNothingSelected(AdapterView<?> arg0) {
		
	}

}
