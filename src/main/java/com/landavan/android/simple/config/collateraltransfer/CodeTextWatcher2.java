/*
 * Watches the security code box and drives the page's lookups from its text: a full six-character
 * code that differs from stockCode2 starts a new code query, and one to five characters clear the
 * page's accounts and fields.
 */
package com.landavan.android.simple.config.collateraltransfer;

import android.text.Editable;
import android.text.TextWatcher;

import com.landavan.android.simple.base.tztEditText;

class CodeTextWatcher2 implements TextWatcher {	//证券代码	
	final CollateralTransferPage owner;
	private final tztEditText wView;
	
	CodeTextWatcher2(CollateralTransferPage page, tztEditText view) {
		this.owner = page;
		this.wView = view;
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (null != wView) {
			String tagName = wView.getText().toString();
			// An empty box matches neither branch, so deleting the whole code leaves earlier
			// results on screen.
			if (null != tagName && tagName.length()==6 && !tagName.equals(owner.stockCode2)) 
			{
				owner.applyFieldAction(wView, 1, ""); // 6位字，判断是否同一代码
			}  else if(tagName.length() > 0 && tagName.length() < 6){  // 代码不完整时清空
				owner.onEnd();
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {

	}
}
