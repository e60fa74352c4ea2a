/*
 * Exit-confirm button: it destroys the centre container's current WebView, if there is one, and
 * then calls goBackToHost.
 */
package com.landavan.android.simple.layout;

import android.content.DialogInterface;

class WebExitClickListener implements DialogInterface.OnClickListener
{
	final WebPageView owner;

	WebExitClickListener(WebPageView owner_)
	{
		this.owner = owner_;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{

		// 销毁当前WebView
		if (owner.m_vCenterWebView.getCurWebView() != null)
		{
			owner.m_vCenterWebView.getCurWebView().destroy();
		}
		owner.goBackToHost();
	}
	
}
