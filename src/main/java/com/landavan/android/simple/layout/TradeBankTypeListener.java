/*
 * On each bank type selection in a TradeView, passes empty text with mode 2 to nine bank type
 * fields. These are bank2sc, sc2bank and bankbalance under the trade, traderzrq and tradefutures
 * prefixes.
 */
package com.landavan.android.simple.layout;

import android.view.View;
import android.widget.AdapterView;

class TradeBankTypeListener implements AdapterView.OnItemSelectedListener{

	final TradeView panel;
	
	TradeBankTypeListener(TradeView panel){
		this.panel = panel;
	}
	
	public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
		// All nine calls are skipped when the parent is null.
		if(parent!=null){
			panel.addAmount(panel.findViewWithTag("trade_bank2sc_banktype"), 2,"");
			panel.addAmount(panel.findViewWithTag("trade_sc2bank_banktype"), 2,"");
			panel.addAmount(panel.findViewWithTag("trade_bankbalance_banktype"), 2,"");
			panel.addAmount(panel.findViewWithTag("traderzrq_bank2sc_banktype"), 2,"");
			panel.addAmount(panel.findViewWithTag("traderzrq_sc2bank_banktype"), 2,"");
			panel.addAmount(panel.findViewWithTag("traderzrq_bankbalance_banktype"), 2,"");
			// The tradefutures fields are reset here, while TradeBankPwdListener touches no
			// tradefutures field.
			panel.addAmount(panel.findViewWithTag("tradefutures_bank2sc_banktype"), 2,"");
			panel.addAmount(panel.findViewWithTag("tradefutures_sc2bank_banktype"), 2,"");
			panel.addAmount(panel.findViewWithTag("tradefutures_bankbalance_banktype"), 2,"");
		}
	}
	public void onNothingSelected(AdapterView<?> arg0) {
		
	}
}
