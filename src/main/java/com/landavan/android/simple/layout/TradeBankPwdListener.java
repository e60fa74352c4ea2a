/*
 * On each item selection in a TradeView spinner, passes empty text with mode 1 to the bankpwd and
 * zjpwd fields of six pages. These are bank2sc, sc2bank and bankbalance, under both the trade and
 * traderzrq prefixes.
 */
package com.landavan.android.simple.layout;

import android.view.View;
import android.widget.AdapterView;

class TradeBankPwdListener implements AdapterView.OnItemSelectedListener{

	final TradeView panel;
	
	TradeBankPwdListener(TradeView panel){
		this.panel = panel;
	}
	
	public void onItemSelected(AdapterView<?> parent, View view,
			int position, long id) {
		// A null parent skips all twelve calls. findViewWithTag returns null for a tag with no
		// view, and that null is still handed to addAmount.
		if(parent!=null){
			panel.addAmount(panel.findViewWithTag("trade_bank2sc_bankpwd"), 1,"");
			panel.addAmount(panel.findViewWithTag("trade_bank2sc_zjpwd"), 1,"");
			
			panel.addAmount(panel.findViewWithTag("trade_sc2bank_bankpwd"), 1,"");
			panel.addAmount(panel.findViewWithTag("trade_sc2bank_zjpwd"), 1,"");
			
			panel.addAmount(panel.findViewWithTag("trade_bankbalance_bankpwd"), 1,"");
			panel.addAmount(panel.findViewWithTag("trade_bankbalance_zjpwd"), 1,"");
			
			panel.addAmount(panel.findViewWithTag("traderzrq_bank2sc_bankpwd"), 1,"");
			panel.addAmount(panel.findViewWithTag("traderzrq_bank2sc_zjpwd"), 1,"");
			
			panel.addAmount(panel.findViewWithTag("traderzrq_sc2bank_bankpwd"), 1,"");
			panel.addAmount(panel.findViewWithTag("traderzrq_sc2bank_zjpwd"), 1,"");
			
			panel.addAmount(panel.findViewWithTag("traderzrq_bankbalance_bankpwd"), 1,"");
			panel.addAmount(panel.findViewWithTag("traderzrq_bankbalance_zjpwd"), 1,"");
		}
	}
	
	public void onNothingSelected(AdapterView<?> arg0) {
		
	}

}
