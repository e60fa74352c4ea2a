/*
 * Keeps the transfer forms of a MoreTradeView in step with the chosen account. On each selection
 * it pushes that account's text and available amount into the fields of the three transfer pages
 * and the zj2zj page, and empties their password fields. Every field is found by its view tag and
 * written through addAmount.
 */
package com.landavan.android.simple.layout;

import android.view.View;
import android.widget.AdapterView;

/**
 * Account spinner listener for MoreTradeView. The key given to getAccountText and
 * getAvailableAmount is the account type followed by the account number, e.g. "A" and "123" give "A123".
 */
class MoreAccountListener implements AdapterView.OnItemSelectedListener{

	final MoreTradeView panel;
	
	MoreAccountListener(MoreTradeView panel){
		this.panel = panel;
	}
	
	public void onItemSelected(AdapterView<?> parent, View view,
			int position, long id) {
		// A null parent changes nothing.
		if(parent!=null){
			//更新证券资金账号
			panel.addAmount(panel.findViewWithTag("trade_bank2scmore_zjaccount"), 2,
					panel.getAccountText(panel.getAccountType()+panel.getAccountNo()));
			panel.addAmount(panel.findViewWithTag("trade_sc2bankmore_zjaccount"), 2,
					panel.getAccountText(panel.getAccountType()+panel.getAccountNo()));
			panel.addAmount(panel.findViewWithTag("trade_bankbalance_zjaccount"), 2,
					panel.getAccountText(panel.getAccountType()+panel.getAccountNo()));
			//可取金额
			panel.addAmount(panel.findViewWithTag("trade_bank2scmore_kequjine"), 2,
					panel.getAvailableAmount(panel.getAccountType()+panel.getAccountNo()));
			panel.addAmount(panel.findViewWithTag("trade_sc2bankmore_kequjine"), 2,
					panel.getAvailableAmount(panel.getAccountType()+panel.getAccountNo()));
			panel.addAmount(panel.findViewWithTag("trade_bankbalance_kequjine"), 2,
					panel.getAvailableAmount(panel.getAccountType()+panel.getAccountNo()));
			
			//清除“银行密码”、“资金密码”
			panel.addAmount(panel.findViewWithTag("trade_bank2scmore_bankpwd"), -1,"");
			panel.addAmount(panel.findViewWithTag("trade_sc2bankmore_bankpwd"), -1,"");
			panel.addAmount(panel.findViewWithTag("trade_bankbalance_bankpwd"), -1,"");
			panel.addAmount(panel.findViewWithTag("trade_bank2scmore_zjpwd"), -1,"");
			panel.addAmount(panel.findViewWithTag("trade_sc2bankmore_zjpwd"), -1,"");
			panel.addAmount(panel.findViewWithTag("trade_bankbalance_zjpwd"), -1,"");
			
			//更新“可取金额”
			panel.addAmount(panel.findViewWithTag("trade_zj2zj_kequjine"), 2,
					panel.getAvailableAmount(panel.getAccountType()+panel.getAccountNo()));
			//刷新快捷转账输入框
			panel.addAmount(panel.findViewWithTag("trade_zj2zj_banktofundaccount"), 2,"");

		}
	}
	public void onNothingSelected(AdapterView<?> arg0) {
		
	}

}
