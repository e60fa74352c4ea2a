/*
 * Routes login page clicks by view identity: the login button starts a login, the forgot-password
 * view opens page 2061, and either open-account view passes action 10048 to the host view group
 * when one exists.
 */
package com.landavan.android.simple.config.tabs;

import android.view.View;

class WarningButtonClickListener implements View.OnClickListener {
	final LoginPage page;
	
	WarningButtonClickListener(LoginPage page)
	{
		this.page = page;
	}
	
	@Override
	public void onClick(View view)
	{
		if (view != null)
		{
			if (view == this.page.loginButton) {
				this.page.doLogin();
			}  else if (view == this.page.forgetPwdView) {
				this.page.showPage(2061, true);
			} else if ((view == this.page.openAccountButton) || (view == this.page.onlineOpenText)) {
				if (this.page.globals.toViewGroup(this.page.hostView) != null)
					this.page.globals.toViewGroup(this.page.hostView).handleAction(this.page, 10048, "");
			}
		}
	}
}
