/*
 * On every edit, saves the typed text as a setting. It then updates the host's stockCode and
 * requests fresh data when the text has at least six characters and differs from the current code,
 * or when the text counts as empty. The host is refreshed after every change.
 */
package com.landavan.android.simple.layout.hkstocktong;

import android.text.Editable;
import android.text.TextWatcher;

import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.tztEditText;

class StockCodeWatcher implements TextWatcher
{
	final HkStockMenuLayout host;
	private final tztEditText input;
	
	StockCodeWatcher(HkStockMenuLayout host, tztEditText text)
	{
		this.host = host;
		this.input = text;
		
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		String stkCodeStr = this.input.getText().toString();
		
		QuoteUtils.writeSetting("PARAM_ZRT_STOCKCODESETTING", stkCodeStr);
		// For example, a five-character entry or one equal to stockCode changes nothing, unless
		// isEmptyString accepts it; a new six-character code triggers a request.
		if ((stkCodeStr == null) || (stkCodeStr.length() < 6) || (stkCodeStr.equals(host.stockCode)))
		{
			if (QuoteUtils.isEmptyString(stkCodeStr))
			{
				host.stockCode = stkCodeStr;
				host.contentView.requestData(true);
			}
		}
		else {
			host.stockCode = stkCodeStr;
			host.contentView.requestData(true);
		}
		host.refresh2();
	}
	@Override
	public void afterTextChanged(Editable s)
	{
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
	int after)
	{
	}
}
