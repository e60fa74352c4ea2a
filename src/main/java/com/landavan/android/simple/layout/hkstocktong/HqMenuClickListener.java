/*
 * Handles a tap on a menu button: it stores the button on the host and highlights its tab. If that
 * tab's action text is non-empty, it also saves the tab's title, action and optional sort value as
 * settings, then refreshes the host's info parameters and status text.
 */
package com.landavan.android.simple.layout.hkstocktong;

import android.view.View;
import android.widget.Button;

import com.landavan.android.simple.app.QuoteUtils;

class HqMenuClickListener implements View.OnClickListener
{
	final HkStockMenuLayout host;
	private final Button button;
	
	HqMenuClickListener(HkStockMenuLayout host, Button button)
	{
		this.host = host;
		this.button = button;
	}
	
	@Override
	public void onClick(View v)
	{
		host.extraButton = button;
		int idx = host.highlightTab(button);
		// Each tabData row holds the title at 0 and the action at 1; a sort value at 3 is used
		// only when the row has at least four entries.
		String action = host.tabData[idx][1];
		if(action.length()>0)
		{
			QuoteUtils.writeSetting("PARAM_TITLE", host.tabData[idx][0]);
			QuoteUtils.writeSetting("PARAM_HQMENUACTION", action);
			host.title = host.tabData[idx][0];
			if(host.tabData[idx].length>=4)
				QuoteUtils.writeSetting("PARAM_SORT", host.tabData[idx][3]);
			// The action string is turned into a number by parseIntOrDefault, and the chosen tab
			// index is passed along with it.
			host.globals.fillInfoParams(QuoteUtils.parseIntOrDefault(host.tabData[idx][1]),idx,host.tableData);
			host.contentView.onStatusText(action+"");
		}
	}
}
