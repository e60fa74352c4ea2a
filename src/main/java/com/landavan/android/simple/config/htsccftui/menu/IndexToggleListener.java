package com.landavan.android.simple.config.htsccftui.menu;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.landavan.android.simple.app.QuoteUtils;

/**
 * "将自选股设为首页": each click switches the start page between the watchlist (2 in data file 44)
 * and the default (0), and repaints the button and text to match.
 */
class IndexToggleListener implements View.OnClickListener {
	final UserStockView owner;
	private final Button indexBtn;
	private final TextView textView;

	IndexToggleListener(UserStockView owner, Button indexBtn, TextView textView) {
		this.owner = owner;
		this.indexBtn = indexBtn;
		this.textView = textView;
	}

	@Override
	public void onClick(View view) {
		boolean selected = owner.loadHomeIndex() != 2;
		owner.saveHomeIndex(selected ? 2 : 0);
		textView.setTextColor(selected ? 0xFF888888 : 0xFFDA2B29);
		indexBtn.setBackgroundResource(QuoteUtils.getDrawableId(owner.getContext(),
				selected ? "tzt_htsc_setuserstockindex_selected" : "tzt_htsc_setuserstockindex_default"));
	}
}
