/*
 * When run, writes the stored fund name and price into the owner's views tagged for the
 * transfer-in name and net value. It does this through applyViewAction with code 2, looking up
 * each view at run time.
 */
package com.landavan.android.simple.layout;

import android.view.View;

class TradeInputUpdater implements Runnable {

	final TradeFundActivity owner;

	private final String inName;
	private final String inPrice;

	TradeInputUpdater(TradeFundActivity i_owner, String i_inName, String i_inPrice) {
		this.owner = i_owner;
		this.inName = i_inName;
		this.inPrice = i_inPrice;
	}

	@Override
	public void run() {
		{
			View v_view = owner.findViewWithTag("tradefund_zhuanhuan_inname");
			owner.applyViewAction(v_view, 2, this.inName);
		}

		{
			View v_view = owner.findViewWithTag("tradefund_zhuanhuan_injingzhi");
			owner.applyViewAction(v_view, 2, this.inPrice);
		}
	}
}
