/*
 * Reloads the owning order list page on each click that delivers a non-null view.
 */
package com.landavan.android.simple.config.collateraltransfer;

import android.view.View;

class FundClickListener implements View.OnClickListener {
	OrderListPage	owner;

	FundClickListener( OrderListPage owner ) {
		this.owner = owner;
	}

	@Override
	public void onClick( View v ) {
		if ( v != null )
			owner.reload( );
	}
}
