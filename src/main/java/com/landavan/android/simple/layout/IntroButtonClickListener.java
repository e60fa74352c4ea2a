/*
 * Handles the intro button. It records the intro as shown for the current notice id, then calls
 * setItemChecked with QuoteUtils.defaultCode.
 */
package com.landavan.android.simple.layout;

import android.view.View;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.QuoteUtils;

/**
 * 指引页按钮点击监听类
 *
 */
class IntroButtonClickListener implements View.OnClickListener
{
	final IntroPagesView owner;
	
	IntroButtonClickListener(IntroPagesView owner_)
	{
		this.owner = owner_;
	}
	
	@Override
	public void onClick(View v)
	{
		AppController.setShowIntroPage(owner.globals.noticeId);
		owner.setItemChecked(QuoteUtils.defaultCode, false);
	}
	
}
