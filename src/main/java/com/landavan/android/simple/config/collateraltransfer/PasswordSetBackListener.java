/*
 * Back button of PasswordSetView: hides the soft keyboard using contentView's window token, then
 * calls onBack. onShow assigns contentView before it registers this listener.
 */
package com.landavan.android.simple.config.collateraltransfer;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class PasswordSetBackListener implements View.OnClickListener
{
	final PasswordSetView	owner;

	PasswordSetBackListener(PasswordSetView p)
	{
		owner = p;
	}

	public void onClick(View v)
	{
		InputMethodManager im = (InputMethodManager) owner.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		im.hideSoftInputFromWindow(owner.contentView.getWindowToken(), 0);
		owner.onBack();
	}
}
