package com.landavan.android.simple.config.tabs;

import android.view.View;

import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.tool.Logger;

/**
 * Stores the clicked entry's code, name and type as settings, then opens page 1527.
 */
class StockItemClickListener implements View.OnClickListener
{
	final WarningListAdapter parent;
	private final ClientInfo stockInfo;
	
	StockItemClickListener(WarningListAdapter aa, ClientInfo stockInfo)
	{
		super();
		parent=aa;
		this.stockInfo = stockInfo;
	}
	@Override
	public void onClick(View v) {
		// All three settings are written before the page is opened, so they are in place when the page
		// opens.
		QuoteUtils.writeSetting("PARAM_STOCKCODE",
				stockInfo.getCardId());
		QuoteUtils.writeSetting("PARAM_STOCKNAME",
				stockInfo.getName());
		Logger.debug("tete", "bean.getMarket()" + stockInfo.getRemark());
		QuoteUtils.writeSetting("PARAM_STOCKTYPE",
				stockInfo.getRemark());

		parent.owner.setItemChecked(1527,
				true);
	}

}
