/*
 * Click handler that has the owner show dialog 16, which asks whether to restore the K-line
 * settings to their initial state.
 */
package com.landavan.android.simple.layout;

import android.view.View;

class RestoreKLineClickListener implements View.OnClickListener {
	final QuoteSettingsView owner;
	RestoreKLineClickListener(QuoteSettingsView owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		owner.showDialog2(16, "还原K线设置", "是否要还原K线设置初始化?", 0);
	}
}
