/*
 * Dispatches clicks on the trade menu rows by comparing the clicked view to the page's buttons by
 * reference. The assets row writes a server parameter before selecting its page, and the transfer
 * row picks its target by marginMode. The switch row works only when countD is 1: it flips
 * marginMode, relabels itself and reloads the embedded table for the new mode.
 */
package com.landavan.android.simple.config.tabs;

import android.view.View;

import com.landavan.android.simple.app.QuoteUtils;

class TradeMenuClickListener implements View.OnClickListener {
	final TradeMenuPage page;

	TradeMenuClickListener(TradeMenuPage page) {
		this.page = page;
	}

	@Override
	public void onClick(View view) {
		if (view != null) {
			if (view == this.page.personalAssetsButton) {
				QuoteUtils.writeSetting("PARAM_HTTPSERVER_PARAM", "type=9&&fullscreen=1&&url=/zlcftajax/mine/zcpz/wdzzc.htm");
				this.page.setItemChecked(10061, true);
			} else if (view == this.page.bankTransferButton) {
				if (this.page.marginMode)
					this.page.setItemChecked(4019, true);
				else
					this.page.setItemChecked(2129, true);
			} else if (view == this.page.marginSwitchButton) {
				if (this.page.globals.countD != 1) {
					this.page.showDialog2(941, "", "很抱歉，该账户没有融资融券权限！", 3);
				} else {
					// Toggle between the margin account and the normal account
					int pageIndex = 0;
					if (!this.page.marginMode) {
						this.page.marginMode = true;
						pageIndex = 4009;
						// The old label is removed before the new one is added, so the button
						// holds a single item.
						this.page.marginSwitchButton.removeAllViews();
						this.page.marginSwitchButton.addView(this.page.createMenuItem("切换至普通交易账户"));
					} else {
						this.page.marginMode = false;
						pageIndex = 2107;
						this.page.marginSwitchButton.removeAllViews();
						this.page.marginSwitchButton.addView(this.page.createMenuItem("切换至融资融券账户"));
					}
					// Swaps the embedded table for the page chosen above, 4009 when entering
					// margin mode and 2107 when leaving it.
					this.page.isKeyAllowed(pageIndex);
				}
			}
		}
	}
}
