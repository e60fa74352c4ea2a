/*
 * On each bank type selection in a MoreTradeView, passes empty text with mode 2 to the bank type
 * fields of the three transfer pages and to two zj2zj fields.
 */
package com.landavan.android.simple.layout;

import android.view.View;
import android.widget.AdapterView;

class MoreBankTypeListener implements AdapterView.OnItemSelectedListener{

	final MoreTradeView panel;
	
	MoreBankTypeListener(MoreTradeView panel){
		this.panel = panel;
	}
	
	public void onItemSelected(AdapterView<?> parent, View view,
			int position, long id) {
		// A null parent changes nothing.
		if(parent!=null){
			panel.addAmount(panel.findViewWithTag("trade_bank2scmore_banktype"), 2,"");
			panel.addAmount(panel.findViewWithTag("trade_sc2bankmore_banktype"), 2,"");
			panel.addAmount(panel.findViewWithTag("trade_bankbalance_banktype"), 2,"");
			panel.addAmount(panel.findViewWithTag("trade_zj2zj_banktype"), 2,"");
			panel.addAmount(panel.findViewWithTag("trade_zj2zj_zhuanrubank"), 2,"");
		}
	}
	public void onNothingSelected(AdapterView<?> arg0) {
		
	}
}
