/*
 * Handles a tap on any help icon of EntrustSettingView: it picks a page path by which icon was
 * tapped, stores it in the PARAM_HTTPSERVER_PARAM setting, then calls setItemChecked on the owner.
 */
package com.landavan.android.simple.config.htsccftui.tradesetting;

import android.view.View;

import com.landavan.android.simple.app.QuoteUtils;

class HelpClickListener implements View.OnClickListener {
	HelpClickListener(EntrustSettingView settingView) {owner = settingView;}

	public void onClick(View view) {
		// helpU and helpU1 share one page; matching is by reference to the owner's fields.
		if(view == owner.helpU || view == owner.helpU1){
			QuoteUtils.writeSetting("PARAM_HTTPSERVER_PARAM", "fullscreen=1&&type=0&&url=/trade/introduce/zywdsycx.htm");
		}else if(view == owner.helpR){
			QuoteUtils.writeSetting("PARAM_HTTPSERVER_PARAM", "fullscreen=1&&type=0&&url=/trade/introduce/zywdsyxj.htm");
		}else if(view == owner.helpQ){
			QuoteUtils.writeSetting("PARAM_HTTPSERVER_PARAM", "fullscreen=1&&type=0&&url=/trade/introduce/dsfzy.htm");
		}else if(view == owner.helpS){
			QuoteUtils.writeSetting("PARAM_HTTPSERVER_PARAM", "fullscreen=1&&type=0&&url=/trade/introduce/bfzy.htm");
		}else if(view == owner.helpT){
			QuoteUtils.writeSetting("PARAM_HTTPSERVER_PARAM", "fullscreen=1&&type=0&&url=/trade/introduce/jscjsycx.htm");
		}else if(view == owner.helpV){
			QuoteUtils.writeSetting("PARAM_HTTPSERVER_PARAM", "fullscreen=1&&type=0&&url=/trade/introduce/qecjcx.htm");
		}
		// Runs for every click, even one matching no branch, in which case the setting keeps its
		// previous value.
		owner.setItemChecked(10061, true);
	}

	final EntrustSettingView owner;
}
