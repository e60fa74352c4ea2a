/*
 * Maps web view progress events onto the owner's style: start events pass 0 to setStyle and stop
 * events pass 100. A page stop also passes the centre web view's title to onPageTitleChanged.
 */
package com.landavan.android.simple.layout;

import com.landavan.android.simple.tool.web.TztWebViewProgressListener;

class WebProgressListener implements TztWebViewProgressListener
{
	final WebPageView owner;

	WebProgressListener(WebPageView owner_)
	{
		this.owner = owner_;
	}

	@Override
	public void StopProgress()
	{
		owner.setStyle(false, true, 100);
	}

	@Override
	public void StopPageProgress()
	{
		owner.setStyle(false, true, 100);
		owner.onPageTitleChanged(owner.m_vCenterWebView.getTitle());
	}

	@Override
	public void StartProgress()
	{
		owner.setStyle(false, true, 0);
	}

	@Override
	public void StartPageProgress()
	{
		owner.setStyle(false, true, 0);
	}
	
}
