/*
 * Spinner listener for a TradePage that stores the chosen position. When the page has more than
 * one row, it copies that row's code list, name, selected code and indicator into the page, saves
 * the code as a setting and refreshes the selection. The page view is refreshed in every case.
 */
package com.landavan.android.simple.layout;

import android.view.View;
import android.widget.AdapterView;

import com.landavan.android.simple.app.QuoteUtils;

class ItemSelectHandler implements AdapterView.OnItemSelectedListener
{

	final TradePage	page;

	ItemSelectHandler(TradePage tradepage)
	{
		page = tradepage;
	}

	@Override
	public void onItemSelected(AdapterView adapterview, View view, int i, long l)
	{
		page.selectedIndex = i;
		if (page.state.rows != null && page.state.rows.length > 1)
		{
			// An empty codes cell keeps the previous codeList instead of clearing it.
			if (page.state.rows[page.selectedIndex][TradePage.codesColumn] != null && !QuoteUtils.isEmptyString(page.state.rows[page.selectedIndex][TradePage.codesColumn]))
			{
				page.codeList = QuoteUtils.splitByChar(page.state.rows[page.selectedIndex][TradePage.codesColumn], ',');
			}
			if (page.nameView != null)
				page.nameView.setText(page.state.rows[page.selectedIndex][TradePage.nameColumn]);
			page.selectedCode = page.state.rows[page.selectedIndex][TradePage.selectedCodeColumn];
			page.indicatorIndex = page.state.rows[page.selectedIndex][TradePage.indicatorColumn];
			QuoteUtils.writeSetting("PARAM_YIJIAN_ZHUHEDAIMA", page.selectedCode);
			page.refreshSelection();
		}
		page.refreshView();
	}

	@Override
	public void onNothingSelected(AdapterView adapterview)
	{
	}
}
